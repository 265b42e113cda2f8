package taldeno.qwikpay.Model;

public class LatestNewsMdl {
    String newsID, newsTitle, newsMsg;

    public LatestNewsMdl(String newsID, String newsTitle, String newsMsg) {
        this.newsID = newsID;
        this.newsTitle = newsTitle;
        this.newsMsg = newsMsg;
    }
}
