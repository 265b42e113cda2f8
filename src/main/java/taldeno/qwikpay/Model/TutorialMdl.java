package taldeno.qwikpay.Model;

public class TutorialMdl {
    String title;
    int img;

    public TutorialMdl(String title, int img) {
        this.title = title;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public int getImg() {
        return img;
    }
}
