/*
 * Lets the user fill two circular face slots and then move on to the animation screen. Tapping
 * either slot records which one was tapped in OnImage and opens a dialog offering gallery or
 * camera. onActivityResult turns the returned picture into a Bitmap and passes it to
 * FaceDetectionDialog or CropDialog, depending on the API level. changeImage then scales that
 * bitmap, masks it to a circle and puts it in the slot named by OnImage. It uses static views and
 * flags, so it needs no activity reference. Once both slots hold an image the go button is made
 * visible, and tapping it starts ImageAnimatorActivity.
 */
package com.galrevex;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FacechooserActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult handles GALLERY on its own and
     * reads any other code as a camera result.
     */
    private static final int GALLERY = 1;
    private static final int CAMERA = 2;

    /**
     * Each drawable gets two 200 ms frames in onCreate and loops, so each view keeps switching
     * between its two pictures.
     */
    AnimationDrawable face_1_anim, face_2_anim, go_btn_anim;
    final ImageLoader imageLoader = Application.getImageloader();
    /**
     * These are static so the static changeImage and getCroppedBitmap can reach them; init
     * reassigns them on every onCreate.
     */
    private static ImageView imageView_face1, imageView_face2, imageView_Gobtn;


    /**
     * changeImage sets these when a slot gets a picture, and the go button is shown only after
     * both are true. Being static, they keep their values across instances of this activity within
     * the process.
     */
    private static boolean HAVE_IMAGE_ON_1 = false;
    private static boolean HAVE_IMAGE_ON_2 = false;

    /**
     * Says which slot the next picked picture goes to: 1 for the first, 2 for the second.
     * changeImage and getCroppedBitmap treat every value other than 1, including the initial 0, as
     * the second slot.
     */
    public static int OnImage = 0;

    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facechooser);
        getSupportActionBar().hide();


        //AnimationDrawable for Imageview.

        init();

        // init must have run first, since it creates these drawables and finds the views they are
        // attached to. Each frame is loaded synchronously through the image loader from its
        // drawable resource.
        face_1_anim.addFrame(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.th_fell1)), 200);
        face_1_anim.addFrame(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.th_fell2)), 200);

        go_btn_anim.addFrame(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.th_btn_normal)), 200);
        go_btn_anim.addFrame(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.th_go)), 200);

        face_2_anim.addFrame(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.th_fell_anim1)), 200);
        face_2_anim.addFrame(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.th_fell_anim2)), 200);

        face_1_anim.setOneShot(false);
        face_2_anim.setOneShot(false);
        go_btn_anim.setOneShot(false);

        // The animations are backgrounds, so a picked face set later as the image draws over them;
        // changeImage also clears the background.
        imageView_face1.setBackgroundDrawable(face_1_anim);
        imageView_face2.setBackgroundDrawable(face_2_anim);
        imageView_Gobtn.setBackgroundDrawable(go_btn_anim);

        imageView_face1.setOnClickListener(this);
        imageView_face2.setOnClickListener(this);

        face_1_anim.start();
        face_2_anim.start();
        go_btn_anim.start();


        //clicking go btn opens progressbar activity to animate.
        imageView_Gobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FacechooserActivity.this, ImageAnimatorActivity.class));
            }
        });

        //Toast OnScreenCreation , delay of 4 sec.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The toast is built in init and shown once, four seconds after onCreate, through
                // a Handler created on the main thread.
                toast.show();
            }
        }, 4000);

    }

    private void init() {
        face_1_anim = new AnimationDrawable();
        face_2_anim = new AnimationDrawable();
        go_btn_anim = new AnimationDrawable();

        imageView_face1 = (ImageView) findViewById(R.id.select_photo_1);
        imageView_face2 = (ImageView) findViewById(R.id.select_photo_2);
        imageView_Gobtn = (ImageView) findViewById(R.id.go_button);

        // The toast sits top-centred, 10 px below the top edge, with a custom background applied
        // to its view.
        toast = Toast.makeText(this, "Tap on Images to Choose Face.", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 10);
        toast.getView().setBackgroundResource(R.drawable.ractangle_btn_normal);
    }


    // Onclick handler
    @Override
    public void onClick(View v) {

        // Only the two face views use this listener; OnImage is updated first, then the chooser
        // dialog opens for whichever one was tapped.
        switch (v.getId()) {
            case R.id.select_photo_1:
                OnImage = 1;  //Which View is Clicked.
                break;

            case R.id.select_photo_2:
                OnImage = 2;
                break;

            default:
                break;
        }
        getAleartdialog().show();
    }

    // method for AlertDialog
    private Dialog getAleartdialog() {
        // A new dialog is built on every tap; each button starts its activity for result and then
        // dismisses the dialog.
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Light_DialogWhenLarge);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.facechooser_dioalog);

        ImageView Gallery = (ImageView) dialog.findViewById(R.id.facedetectiondialog_btn_gllry);
        ImageView Camera = (ImageView) dialog.findViewById(R.id.facedetectiondialog_btn_camera);

        Gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, GALLERY);

                dialog.dismiss();
            }
        });

        Camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without EXTRA_OUTPUT the camera app returns a small preview Bitmap in the result
                // extras under "data", which onActivityResult reads.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePictureIntent, CAMERA);

                dialog.dismiss();
            }
        });

        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored apart from the super call. On API 17
        // (JELLY_BEAN_MR1) and above the picture goes to FaceDetectionDialog, and below that to
        // CropDialog.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY) {
                String imagepath = new PathUtils().getPath(this, data.getData());

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    new FaceDetectionDialog(this, Application.getImageloader()
                            .loadImageSync("file://" + imagepath)).show();
                } else
                    new CropDialog(this, Application.getImageloader()
                            .loadImageSync("file://" + imagepath)).show();

            } else
                //Check version.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Any request code other than GALLERY lands here and is read as a camera
                    // thumbnail.
                    new FaceDetectionDialog(this, (Bitmap) data.getExtras().get("data")).show();
                } else
                    new CropDialog(this, (Bitmap) data.getExtras().get("data")).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //method for SETTING Image to ImageView and assigning Boolean
    public static void changeImage(Bitmap image) {


        // Both branches scale the input to a square whose side is the target view's height, e.g. a
        // 300 px tall view gives 300 x 300. This matches the canvas getCroppedBitmap creates, so
        // the circle mask needs no more scaling.
        if (OnImage == 1) {

            Bitmap b = Bitmap.createScaledBitmap(image, imageView_face1.getHeight(), imageView_face1.getHeight(), true);
            imageView_face1.setImageBitmap(getCroppedBitmap(b));
            // Clearing the background removes the looping placeholder animation behind the
            // picture.
            imageView_face1.setBackgroundDrawable(null);
            HAVE_IMAGE_ON_1 = true;

            // The go button appears only when the other slot is already filled, so whichever slot
            // is filled second reveals it.
            if (HAVE_IMAGE_ON_2)
                imageView_Gobtn.setVisibility(View.VISIBLE);

        } else {

            Bitmap b = Bitmap.createScaledBitmap(image, imageView_face2.getHeight(), imageView_face2.getHeight(), true);
            imageView_face2.setImageBitmap(getCroppedBitmap(b));
            imageView_face2.setBackgroundDrawable(null);
            HAVE_IMAGE_ON_2 = true;

            if (HAVE_IMAGE_ON_1)
                imageView_Gobtn.setVisibility(View.VISIBLE);
        }
    }

    //Cropping the Bitmap to a circle
    private static Bitmap getCroppedBitmap(Bitmap bitmap) {

        Bitmap output;

        // The canvas is a square sized by the same view height that changeImage used, picked by
        // the same OnImage test.
        if (OnImage == 1)
            output = Bitmap.createBitmap(imageView_face1.getHeight(), imageView_face1.getHeight()
                    , Bitmap.Config.ARGB_8888);
        else
            output = Bitmap.createBitmap(imageView_face2.getHeight(), imageView_face2.getHeight()
                    , Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        // The output is square, so its width serves for both sides; the source and destination
        // rects are equal, so the bitmap is drawn unscaled.
        final Rect rect = new Rect(0, 0, output.getWidth(), output.getWidth());

        paint.setAntiAlias(true);
        // The canvas starts fully transparent and the circle is painted opaque. SRC_IN then keeps
        // the bitmap's pixels only where the circle is, leaving the corners transparent. For a 300
        // px side the circle is centred at (150, 150) with radius 150; for an odd side such as
        // 301, integer division rounds both down to 150.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(output.getWidth() / 2, output.getWidth() / 2, output.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


}
