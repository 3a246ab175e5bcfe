/*
 * Shows a picked bitmap full screen and runs face detection with landmarks on it when the main
 * button is pressed. With exactly one face, it crops to the face bounds and stores the crop and
 * its landmarks in the ImageWithLandMark slot chosen by FacechooserActivity.OnImage. It then
 * relabels the button Done, and a second press hands the crop to FacechooserActivity.changeImage.
 * With no face or several faces, it closes and opens CropDialog on the original bitmap so the face
 * can be chosen by hand. The rotate buttons only turn the view.
 */
package com.galrevex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;

import java.util.List;

public class FaceDetectionDialog extends Dialog implements View.OnClickListener {
    /**
     * The picture as it was passed in; detection, cropping and the fallback crop dialog all use
     * it, whatever the view's rotation.
     */
    private final Bitmap bitmap;
    private TouchImageView imageview;
    private Button DETECT_FACE,ROTATE_LEFT,ROTATE_RIGHT;
    private FrameLayout framelayout_landmarks;
    /**
     * Set only after a single face has been found; the Done press passes it on.
     */
    private Bitmap finalimage;

    public FaceDetectionDialog(Context context, Bitmap bitmap) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_facedetection);
        imageview=(TouchImageView)findViewById(R.id.facedetection_dialog_image);
        this.bitmap=bitmap;
        imageview.setImageBitmap(bitmap);
        DETECT_FACE=(Button)findViewById(R.id.btn_dialog_crop);
        ROTATE_LEFT=(Button)findViewById(R.id.btn_dialog_rotate1);
        ROTATE_RIGHT=(Button)findViewById(R.id.btn_dialog_rotate2);
        framelayout_landmarks=(FrameLayout)findViewById(R.id.facedetection_dialog_framelayout);
        DETECT_FACE.setOnClickListener(this);
        ROTATE_LEFT.setOnClickListener(this);
        ROTATE_RIGHT.setOnClickListener(this);

    }


    /**
     * The button label acts as the state: once it reads Done, a press finishes the dialog instead
     * of running detection again.
     */
    private void detectFace() {
                if(DETECT_FACE.getText().toString().equals("Done")){
                    // Guards the hand-off so a press on Done without a crop only closes the
                    // dialog.
                    if(finalimage!=null)
                    FacechooserActivity.changeImage(finalimage);
                    dismiss();
                }else{
                    Paint myRectPaint = new Paint();
                    myRectPaint.setStrokeWidth(1);
                    myRectPaint.setColor(Color.GREEN);
                    myRectPaint.setStyle(Paint.Style.STROKE);

                    // The crop is cut from this RGB_565 copy, so the stored face bitmap has no
                    // alpha channel.
                    Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
                    Canvas tempCanvas = new Canvas(tempBitmap);
                    tempCanvas.drawBitmap(bitmap, 0, 0, null);

                    // Create the face detector, disable tracking and enable landmarks
                    FaceDetector faceDetector = new FaceDetector.Builder(getContext())
                            .setTrackingEnabled(false)
                            .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                            .build();

                    // Build the frame
                    Frame frame = new Frame.Builder().setBitmap(bitmap).build();

                    // Detect the faces
                    SparseArray<Face> faces = faceDetector.detect(frame);
                    // The detector is built for each press and released right after one detection.
                    faceDetector.release();

                    //If there is one face then crop the image
                    if(faces.size() == 1){
                        // This builds the crop rectangle from the face bounds. For example, a
                        // position of (40, 60) with a 100×120 face gives x1 = 140 and x2 = 180, so
                        // the crop is 100×120 starting at (40, 60). A face partly outside the
                        // bitmap is cut to the part that lies inside it.
                        Face thisFace = faces.valueAt(0);
                        int x = Math.max(0, (int) thisFace.getPosition().x);
                        int y = Math.max(0, (int) thisFace.getPosition().y);
                        int x1 = Math.min(tempBitmap.getWidth(), (int) (thisFace.getPosition().x + thisFace.getWidth()));
                        int x2 = Math.min(tempBitmap.getHeight(), (int) (thisFace.getPosition().y + thisFace.getHeight()));

                        List<Landmark> landmarks =thisFace.getLandmarks();
                        Log.d("Aman", "Total Landmarks Detected are - "  +landmarks.size());
                        Log.d("Aman", "x = " +x + " y = "+y + " x1 = "+x1 +" x2 = " +x2);
                        // Width is x1 - x and height is x2 - y, the clamped right and bottom edges
                        // minus the clamped left and top.
                        finalimage = Bitmap.createBitmap(tempBitmap,x, y,x1-x,x2-y);
                        // The landmarks are stored with the crop so later code can read them from
                        // the same slot.
                        if(FacechooserActivity.OnImage==1) {
                            ImageWithLandMark.setImage_1(finalimage);
                            ImageWithLandMark.setLandMarks_1(landmarks);
                        }
                        else {
                            ImageWithLandMark.setImage_2(finalimage);
                            ImageWithLandMark.setLandmarks_2(landmarks);
                        }
                        imageview.setImageBitmap(finalimage);
                        // After this, the next press on this button takes the Done branch.
                        DETECT_FACE.setText("Done");

                    }
                    else if (faces.size() > 1){
                        Toast.makeText(getContext(), "More then One Face Detected, Please Choose Face Manually.",Toast.LENGTH_LONG).show();
                        dismiss();
                        new CropDialog(getContext(),bitmap).show();
                    }else{
                        Toast.makeText(getContext(), "No Face Detected, Choose Another Image or Choose Face Manually.",Toast.LENGTH_LONG).show();
                        dismiss();
                        new CropDialog(getContext(),bitmap).show();
                    }
                }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_dialog_crop:
                detectFace();
                break;
            case R.id.btn_dialog_rotate1:
                // Turning the view changes only how it is drawn; the bitmap given to the detector
                // stays as it was.
                imageview.setRotation(imageview.getRotation()+90);
                break;
            case R.id.btn_dialog_rotate2:
                imageview.setRotation(imageview.getRotation()-90);
                break;
        }
    }
}
