package taldeno.qwikpay.Model;

public class ThreeValueMdl {
    String title, desp;
    int img;

    public ThreeValueMdl(String title, String desp, int img) {
        this.title = title;
        this.desp = desp;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getDesp() {
        return desp;
    }

    public int getImg() {
        return img;
    }
}
