// Stand-in for AutoImageSlider's slide animations (com.smarteist.autoimageslider); only the one the app names.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
