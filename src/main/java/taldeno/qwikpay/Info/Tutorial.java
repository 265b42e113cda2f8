/*
 * Shows a grid of tutorial tiles and, for a tapped tile, a full-screen dialog with an auto-cycling
 * slider of steps. Tiles are built in onCreate from the parallel titles and imgs arrays. A tap
 * passes the tile's title to showDialog, which picks its content by comparing that title with
 * literal strings. Slides come from three more parallel arrays read index by index. The back
 * button and the system back key both start HelpCenter.
 */
package taldeno.qwikpay.Info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

import taldeno.qwikpay.Adapter.TutorialAdp;
import taldeno.qwikpay.Adapter.TutorialDespSliderAdp;
import taldeno.qwikpay.Model.ThreeValueMdl;
import taldeno.qwikpay.Model.TutorialMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class Tutorial extends Activity {
    Button btnBack = null;
    TextView txtPageTitle = null;
    GridView gridTutorial = null;
    RelativeLayout relHeader = null;
    Config config = null;
    TutorialMdl tutorialMdl = null;
    TutorialAdp tutorialAdp = null;
    SliderView tutorialSlider = null;
    ThreeValueMdl threeValueMdl = null;
    ArrayList<ThreeValueMdl> threeValueMdls = null;
    TutorialDespSliderAdp tutorialDespSliderAdp = null;
    ArrayList<TutorialMdl> tutorialList = null;
    /**
     * titles and imgs are read by the same index, so imgs needs at least as many entries as
     * titles. The titles are also the strings showDialog compares against, so renaming one here
     * needs the matching change there.
     */
    String[] titles = {"Gated Parking", "Street Parking", "Retail"};
    int[] imgs = {R.drawable.tutorial_gated, R.drawable.tutorial_street, R.drawable.tutorial_retail};
    /**
     * The three gated_parking arrays are parallel: entry i of each forms slide i, and the headings
     * array sets the loop length.
     */
    String[] gated_parking_headings = {"Step 1:Launch SampleBrand App & Scan QR Code", "Step 2: Drive In", "Step 3: Launch SampleBrand App & Scan QR Code"};
    String[] gated_parking_descriptions = {"Scan QR Code at our SampleBrand reader at the carpark entrance.", "Barrier is clear and SampleBrand will record your entry time.", "Scan QR code to pay at our SampleBrand Reader at the carpark exit."};
    int[] gated_parking_images = {R.drawable.tuto_gated_step1, R.drawable.tuto_gated_step2, R.drawable.tuto_gated_step1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);
        config = new Config(this);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        btnBack = (Button) findViewById(R.id.btnBack);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.tutorial_title);

        gridTutorial = (GridView) findViewById(R.id.gridTutorial);
        //display tutorials
        tutorialList = new ArrayList<>();
        tutorialList.clear();
        // Example: i = 1 pairs "Street Parking" with tutorial_street, giving the second tile.
        for (int i = 0; i < titles.length; i++) {
            tutorialList.add(new TutorialMdl(titles[i], imgs[i]));
        }
        tutorialAdp = new TutorialAdp(this, tutorialList);
        gridTutorial.setAdapter(tutorialAdp);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Tutorial.this, HelpCenter.class));
            }
        });

        //click on any tutorial
        gridTutorial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's adapter was built from tutorialList, so position indexes it directly;
                // tapping the first tile passes "Gated Parking".
                tutorialMdl = tutorialList.get(position);
                showDialog(tutorialMdl.getTitle());
            }
        });

        //apply custom header style
        config.changeToPernamaHeader(relHeader);
    }

    //start: show details dialog using sliders
    public void showDialog(String title) {
        // A new slide list on each call, so opening the dialog again does not add duplicate
        // slides.
        threeValueMdls = new ArrayList<>();
        threeValueMdls.clear();

        //gated parking
        if (title.equals("Gated Parking")) {
            // Content is chosen by an exact, case-sensitive match on the title string.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key also dismisses the dialog, alongside the close icon.
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.tutorial_details_dialog);
            dialog.show();

            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Stretches the dialog window to the full width and height of the screen.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);

            //close details
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The slider lives inside the dialog layout, so it must be looked up through the
            // dialog and not the activity.
            tutorialSlider = (SliderView) dialog.findViewById(R.id.tutorialSlider);
            tutorialSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            tutorialSlider.setAutoCycleDirection(2);
            tutorialSlider.setScrollTimeInSec(4); //set scroll delay in seconds

            tutorialSlider.startAutoCycle();

            //fill sliders
            for (int i = 0; i < gated_parking_headings.length; i++) {
                // Example: i = 2 builds a slide from the third heading, description and image.
                threeValueMdl = new ThreeValueMdl(gated_parking_headings[i], gated_parking_descriptions[i], gated_parking_images[i]);
                threeValueMdls.add(threeValueMdl);
            }
            // The adapter is attached only once all three slides are in the list.
            tutorialDespSliderAdp = new TutorialDespSliderAdp(this, threeValueMdls);
            tutorialSlider.setSliderAdapter(tutorialDespSliderAdp);
        } else if (title.equals("Street Parking")) {

        } else if (title.equals("Retail")) {

        }


    }
    //end: show details dialog using sliders

    @Override
    public void onBackPressed() {
        // Without calling super this screen is not finished; HelpCenter is started on top of it.
        startActivity(new Intent(this, HelpCenter.class));
    }
}
