/*
 * Shows a bitmap in a square crop view with buttons that turn it a quarter turn either way. On
 * crop, it stores the cropped bitmap in one of the two ImageWithLandMark slots, hands it to
 * FacechooserActivity.changeImage and closes the dialog.
 */
package com.galrevex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.edmodo.cropper.CropImageView;

public class CropDialog extends Dialog {


    public CropDialog(Context context,final Bitmap image) {
        super(context,R.style.Base_Theme_AppCompat_DialogWhenLarge);
        setContentView(R.layout.crop_dialog);

        final CropImageView cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        Button rotate1 = (Button) findViewById(R.id.btn_dialog_rotate1);
        Button rotate2 = (Button) findViewById(R.id.btn_dialog_rotate2);
        Button crop = (Button) findViewById(R.id.btn_dialog_crop);
        cropImageView.setImageBitmap(image);
        // A 10:10 ratio keeps the crop frame square.
        cropImageView.setAspectRatio(10, 10);
        rotate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.rotateImage(90);

            }
        });
        rotate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.rotateImage(-90);
            }
        });

        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The crop is taken from the image as last rotated, so rotations made before
                // pressing crop are kept.
                Bitmap finalimage = cropImageView.getCroppedImage();
                // When FacechooserActivity.OnImage is 1 the result goes to the first slot, and any
                // other value sends it to the second.
                if(FacechooserActivity.OnImage==1){
                    ImageWithLandMark.setImage_1(finalimage);
                }else{
                    ImageWithLandMark.setImage_2(finalimage);
                }
                FacechooserActivity.changeImage(finalimage);
                dismiss();
            }
        });



    }

}
