// Stand-in for com.nguyenhoanglam:imagepicker 1.3.x (not served): the fragment builder the app
// calls (config fields, setDoneTitle, start). start() opens the stand-in ImagePickerActivity for a
// result with the builder's config and request code.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.nguyenhoanglam.imagepicker.model.Config;

public class ImagePicker {

    public static class FragmentBuilder {
        public final Config config = new Config();
        private final Fragment fragment;

        public FragmentBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        public FragmentBuilder setDoneTitle(String title) {
            config.doneTitle = title;
            return this;
        }

        public void start() {
            Intent intent = new Intent(fragment.requireContext(), ImagePickerActivity.class);
            intent.putExtra(Config.EXTRA_CONFIG, config);
            fragment.startActivityForResult(intent, config.requestCode);
        }
    }
}
