// Stand-in for com.nguyenhoanglam:imagepicker 1.3.x (not served): the picker configuration passed
// to ImagePickerActivity / CameraActivity under the extra "ImagePickerConfig".
package com.nguyenhoanglam.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Config implements Parcelable {
    public static final String EXTRA_CONFIG = "ImagePickerConfig";
    public static final String EXTRA_IMAGES = "ImagePickerImages";
    public static final String ROOT_DIR_DCIM = "DCIM";

    public String toolbarColor;
    public String statusBarColor;
    public String toolbarTextColor;
    public String toolbarIconColor;
    public String progressBarColor;
    public String backgroundColor;
    public String indicatorColor;
    public boolean isCameraOnly;
    public boolean isMultipleMode;
    public boolean isFolderMode;
    public boolean isShowNumberIndicator;
    public boolean isShowCamera;
    public int maxSize;
    public String doneTitle;
    public String folderTitle;
    public String imageTitle;
    public String rootDirectoryName;
    public String directoryName;
    public boolean isAlwaysShowDoneButton;
    public ArrayList<Image> selectedImages = new ArrayList<>();
    public int requestCode;

    public Config() {
    }

    protected Config(Parcel in) {
        toolbarColor = in.readString();
        statusBarColor = in.readString();
        toolbarTextColor = in.readString();
        toolbarIconColor = in.readString();
        progressBarColor = in.readString();
        backgroundColor = in.readString();
        indicatorColor = in.readString();
        isCameraOnly = in.readByte() != 0;
        isMultipleMode = in.readByte() != 0;
        isFolderMode = in.readByte() != 0;
        isShowNumberIndicator = in.readByte() != 0;
        isShowCamera = in.readByte() != 0;
        maxSize = in.readInt();
        doneTitle = in.readString();
        folderTitle = in.readString();
        imageTitle = in.readString();
        rootDirectoryName = in.readString();
        directoryName = in.readString();
        isAlwaysShowDoneButton = in.readByte() != 0;
        selectedImages = in.createTypedArrayList(Image.CREATOR);
        requestCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toolbarColor);
        dest.writeString(statusBarColor);
        dest.writeString(toolbarTextColor);
        dest.writeString(toolbarIconColor);
        dest.writeString(progressBarColor);
        dest.writeString(backgroundColor);
        dest.writeString(indicatorColor);
        dest.writeByte((byte) (isCameraOnly ? 1 : 0));
        dest.writeByte((byte) (isMultipleMode ? 1 : 0));
        dest.writeByte((byte) (isFolderMode ? 1 : 0));
        dest.writeByte((byte) (isShowNumberIndicator ? 1 : 0));
        dest.writeByte((byte) (isShowCamera ? 1 : 0));
        dest.writeInt(maxSize);
        dest.writeString(doneTitle);
        dest.writeString(folderTitle);
        dest.writeString(imageTitle);
        dest.writeString(rootDirectoryName);
        dest.writeString(directoryName);
        dest.writeByte((byte) (isAlwaysShowDoneButton ? 1 : 0));
        dest.writeTypedList(selectedImages);
        dest.writeInt(requestCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };
}
