/*
 * Blends the two chosen face images, read from ImageWithLandMark's slots, by changing each image
 * view's transparency. The transparency comes either from two seek bars in manual mode or from
 * random values when an effect button is pressed. Save renders the layout holding both views to a
 * JPEG on external storage. Share saves the same way and sends the file through a chooser. An
 * interstitial ad is loaded on create and shown three seconds after it arrives. Back always goes
 * through a confirmation dialog.
 */
package com.galrevex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class EditorActivity extends AppCompatActivity{
    ImageView One, Two;
    Button mannual;
    LinearLayout seek_ll;
    SeekBar seekbar_1;
    SeekBar Seekbar_2;
    Button done;
    LinearLayout editor_top;
    Button illuision_1, illuision_2, illuision_3;
    /**
     * Parent layout of both image views; its drawing cache is the picture that saveimage writes,
     * so what is saved is exactly what is on screen.
     */
    RelativeLayout imagetosave;
    Button save, share,back;
    ActionBar ac;
    /**
     * Created in init, so every lifecycle callback below depends on init having run in onCreate.
     */
    StartAppAd startAppAd;


    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // Must come before loadAd, because init creates startAppAd and finds every view used
        // below.
        init();

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad arg0) {
                // Shows the received ad after 3000 ms, then starts loading the next one so it can
                // be shown when the user confirms going back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAppAd.showAd();
                        startAppAd.loadAd();
                    }
                }, 3000);
            }

            @Override
            public void onFailedToReceiveAd(Ad arg0) {
            }
        });


        // Both slots must already be filled by the dialogs that crop the faces before this
        // activity starts.
        One.setImageBitmap(ImageWithLandMark.getImage_1());
        Two.setImageBitmap(ImageWithLandMark.getImage_2());

        // Manual mode swaps the effect buttons for the two seek bars and the done button; done
        // reverses the swap.
        mannual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mannual.setVisibility(View.GONE);
                seek_ll.setVisibility(View.VISIBLE);
                editor_top.setVisibility(View.GONE);
                done.setVisibility(View.VISIBLE);
            }
        });

        // A range of 0 to 255 matches the integer alpha scale, so a progress value can be used as
        // an alpha directly or divided by 255.
        seekbar_1.setMax(255);
        Seekbar_2.setMax(255);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            // Starts each bar at the view's current alpha, so a fully opaque view gives 1.0 × 255
            // = 255.
            seekbar_1.setProgress((int) (One.getAlpha()*255));
            Seekbar_2.setProgress((int) (Two.getAlpha() * 255));
        }else{
            seekbar_1.setProgress(127);
            Seekbar_2.setProgress(127);
        }

        seekbar_1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("NewApi")
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // The float setter wants 0 to 1, so progress 127 becomes 127 / 255 ≈ 0.498.
                    float alpha = (float) i / 255;
                    One.setAlpha(alpha);
                } else {
                    // Older versions use the integer alpha setter, which takes the 0 to 255
                    // progress as it is.
                    One.setAlpha(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Seekbar_2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("NewApi")
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    float alpha = (float) i / 255;
                    Two.setAlpha(alpha);
                } else {
                    Two.setAlpha(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // All three effect buttons share this listener, so each of them picks two fresh random
        // alphas the same way.
        View.OnClickListener illuisionclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first value goes to Two and the second to One; each is between 127 and 254,
                // so neither image is ever fully hidden.
                int RandomAlpha_1 = getrandomalpha();
                int RandomAlpha_2 = getrandomalpha();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    float alpha = (float) RandomAlpha_1 / 255;
                    Two.setAlpha(alpha);
                } else {
                    Two.setAlpha(RandomAlpha_1);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    float alpha = (float) RandomAlpha_2 / 255;
                    One.setAlpha(alpha);
                } else {
                    One.setAlpha(RandomAlpha_2);
                }
            }
        };

        illuision_1.setOnClickListener(illuisionclick);
        illuision_2.setOnClickListener(illuisionclick);
        illuision_3.setOnClickListener(illuisionclick);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done.setVisibility(View.GONE);
                mannual.setVisibility(View.VISIBLE);
                editor_top.setVisibility(View.VISIBLE);
                seek_ll.setVisibility(View.GONE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackBressDialog();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path=saveimage();
                Toast.makeText(getApplicationContext(),path!=null ? "Image Saved to " + path : "Unable to Save Image",Toast.LENGTH_LONG).show();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each share writes a new file, because saveimage names files by the current time.
                String path=saveimage();
                if(path==null){
                    Toast.makeText(getApplicationContext(),"Unable to Save Image",Toast.LENGTH_LONG).show();
                    return;
                }
                File file =new File(path);
                // The file URI is passed as the stream extra so the receiving app can read the
                // saved JPEG.
                Uri uri=Uri.fromFile(file);
                Intent i =new Intent(Intent.ACTION_SEND);
                // The text includes a store link built from this app's package name.
                i.putExtra(Intent.EXTRA_TEXT, "Made with "+getResources().getString(R.string.app_name)+" Get this Awsome app from here. "+"https://play.google.com/store/apps/details?id="+getPackageName());
                i.putExtra(Intent.EXTRA_STREAM,uri);
                i.setType("image/*");
                startActivity(Intent.createChooser(i, "Share via"));
            }
        });
    }

    private void init() {

        startAppAd = new StartAppAd(this);
        One = (ImageView) findViewById(R.id.imageView_1);
        Two = (ImageView) findViewById(R.id.imageView_2);
        mannual = (Button) findViewById(R.id.btn_diy);
        seek_ll = (LinearLayout) findViewById(R.id.seekbar_ll);
        seekbar_1 = (SeekBar) findViewById(R.id.seekbar1);
        Seekbar_2 = (SeekBar) findViewById(R.id.seekbar2);
        done = (Button) findViewById(R.id.btn_done);
        editor_top = (LinearLayout) findViewById(R.id.ll_editortop);
        illuision_1 = (Button) findViewById(R.id.ILLUISION_1);
        illuision_2 = (Button) findViewById(R.id.ILLUISION_2);
        illuision_3 = (Button) findViewById(R.id.ILLUISION_3);
        ac=getSupportActionBar();
        // The action bar is hidden; the back, save and share buttons in the layout take its place.
        ac.hide();
        imagetosave=(RelativeLayout)findViewById(R.id.images);
        // Must be enabled before saveimage calls getDrawingCache, which is what gives a bitmap of
        // the rendered layout.
        imagetosave.setDrawingCacheEnabled(true);
        save=(Button) findViewById(R.id.btn_save);
        share=(Button) findViewById(R.id.btn_share);
        back=(Button)findViewById(R.id.btn_back);
    }

  /**
   * Pressing Yes finishes the activity and shows the ad only if one has finished loading; No only
   * closes the dialog.
   */
  private void onBackBressDialog(){

      AlertDialog.Builder dialog=new AlertDialog.Builder(this);
      dialog.setTitle("Sure?");
      dialog.setMessage("Are You Sure you want to go back at this stage? All Changes will be removed and cant be revert.");
      dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              finish();
              if (startAppAd.isReady()) {
                  startAppAd.showAd();
              }
          }
      });
      dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
          }
      });
      dialog.show();

  }

    /**
     * Every back press asks for confirmation instead of closing the activity at once.
     */
    @Override
    public void onBackPressed() {

        onBackBressDialog();

    }

    /**
     * Returns the saved file's absolute path, or null if any step throws. The file is named IMG_,
     * then the current time in milliseconds, then .jpg, inside a folder named after the app_name
     * string at the root of external storage.
     */
    private String saveimage(){
        imagetosave.buildDrawingCache();
        Bitmap image=imagetosave.getDrawingCache();
        String filename="IMG_"+String.valueOf(System.currentTimeMillis())+".jpg";
        String file_path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getResources().getString(R.string.app_name);
        FileOutputStream fOut=null;
        try{
            File dir=new File(file_path);
            if (!dir.exists()){
                // The result of mkdirs is not checked; if the folder cannot be made, opening the
                // stream throws and the method returns null.
                dir.mkdirs();
            }
            File file=new File(dir,filename);
            fOut=new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            return file.getAbsolutePath();
        }catch (Exception e){
            Log.e("error in saving image", e.getMessage());
        }finally{
            // Also closes the stream when compress or flush threw. A second close does nothing.
            if(fOut!=null){
                try{
                    fOut.close();
                }catch (IOException ignored){
                }
            }
        }
        return null;

    }
    private int getrandomalpha(){
        Random r=new Random();
        // nextInt(128) gives 0 to 127, so the result is 127 to 254; for example, 0 gives 127,
        // which is about half opaque.
        int x=r.nextInt(128)+127;
        return x;
    }
}
