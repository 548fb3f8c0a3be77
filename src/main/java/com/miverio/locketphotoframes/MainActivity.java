/*
 * Home screen of a two-photo frame app: it lays out its views in sizes taken from the screen,
 * sends camera or gallery pictures into Edit_Activity and shows an exit dialog that promotes other
 * apps. On API 23 and up, views are built only once storage permission is granted, either right
 * away in onCreate or later in onRequestPermissionsResult. setViews fills the static appContext
 * and AppData.installedPackageNames before anything reads them. When online, it starts
 * AppListLoader, which fetches two XML app lists one after the other, with loadStage choosing
 * which list a result fills. A picked photo goes into AppData.firstPhoto or AppData.secondPhoto,
 * depending on selectedPerson, before Edit_Activity starts.
 */
package com.miverio.locketphotoframes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends AppCompatActivity {
    /**
     * Screen size in pixels, refreshed each time exit() builds its dialog.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Promoted apps for the exit dialog, filled by the first AppListLoader stage. It stays null
     * until an online setViews creates it, so every reader checks for null.
     */
    public static ArrayList<AppItem> appList;
    public static Bitmap capturedBitmap;
    /**
     * Hands the parsed app elements from doInBackground to onPostExecute of the same AppListLoader
     * run.
     */
    static NodeList appNodes;
    static ArrayList<AppItem> loadedApps = new ArrayList<>();
    static ArrayList<AppItem> pendingApps = new ArrayList<>();
    /**
     * Set in setViews; showNoInternetDialog and getInstalledApps use it, so they must not run
     * before setViews.
     */
    static Context appContext;
    /**
     * Fetched at loadStage 0; its entries fill appList.
     */
    static String backAppsUrl = "http://frames.example/backpf.xml";
    /**
     * Fetched at loadStage 1, only after the first list has been processed; its uninstalled
     * entries go to AppData.newApps.
     */
    static String newAppsUrl = "http://frames.example/newapps.xml";

    static MainActivity instance;
    /**
     * 0 while the first list is loading and 1 for the second; onPostExecute uses it to choose
     * which list the parsed apps fill.
     */
    public int loadStage;
    File frameFile;
    String appFolderPath;
    /**
     * Both storage permissions are checked together in checkPermissions, and only a full grant
     * lets the screen be built.
     */
    String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    Dialog pickDialog;
    Dialog exitDialog;
    NetworkChecker networkChecker;
    private Animation pulseAnim;
    /**
     * Connectivity read once in setViews. It decides whether the app lists load, whether back
     * opens the exit dialog and whether the "more" menu item works.
     */
    boolean isOnline = false;
    ImageView cameraImage,galleryImage,viewFilesImage,rateUsImage;
    File appFolder;
    int displayHeight, displayWidth;
    /**
     * Which photo slot (1 or 2) the next camera or gallery result fills; it is set by the picker
     * buttons before the picker activity launches.
     */
    int selectedPerson;
    Toolbar toolbar;
    CardView cameraCard, galleryCard,viewFilesCard,rateUsCard;
    ImageView homeBgImage;
    LinearLayout optionLayout;
    RelativeLayout topLayout;
    /**
     * Exit dialog size derived from the screen in exit(): 90% of the width and 23/24 of the
     * height.
     */
    private int dialogWidth;
    private int dialogHeight;

    /**
     * Needs appContext, so it works only after setViews has run. API 21 and up get the Material
     * alert theme; both buttons only dismiss the dialog.
     */
    public static void showNoInternetDialog() {
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= 21) {
            alertDialogBuilder = new AlertDialog.Builder(appContext, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(appContext);
        }
        alertDialogBuilder.setMessage("Sorry No Internet Connection please try again later.");
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        alertDialogBuilder.create();
        alertDialogBuilder.show();

    }

    /**
     * True when the FLAG_SYSTEM bit is set in the package's application flags.
     */
    private static boolean isSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Loads the typeface from the assets again on each call and applies it to the given view.
     */
    public static void applyFont(TextView toolbarTitle, Activity activity) {
        Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Filxgirl.TTF");
        toolbarTitle.setTypeface(myTypeface);
    }

    /**
     * Returns the text of the first child of the first descendant with this tag. A missing tag or
     * an empty element makes this throw, and onPostExecute's catch then drops the rest of that
     * list.
     */
    private static String getXmlValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag);
        Node line = nodes.item(0);
        return line.getChildNodes().item(0).getNodeValue();
    }

    /**
     * Gathers every storage permission not yet granted and requests the whole group with code
     * 1111. It returns false in that case, so onCreate skips setViews and
     * onRequestPermissionsResult builds the views instead. It returns true only when both are
     * already granted.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : storagePermissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1111);
            return false;
        }
        return true;
    }

    /**
     * Reveals the banner area, shrinks its spacer and adds a new AdView to the banner container.
     * Any exception is swallowed, so a failure only means no ad. That covers onResume running
     * before setViews has set the layout while permission is still pending.
     */
    private void loadBannerAd() {
        try {
            LinearLayout adLay = (LinearLayout) findViewById(R.id.banner_lay);
            adLay.setVisibility(View.VISIBLE);
            RelativeLayout space = (RelativeLayout) findViewById(R.id.bannerspace);
            // Spacer height converted from 5 dp to pixels by SplashScreen.dpToPx.
            space.getLayoutParams().height = SplashScreen.dpToPx(5);
            TextView promoName = (TextView) findViewById(R.id.textview1);
            promoName.setVisibility(View.VISIBLE);
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout ad_container = (FrameLayout) findViewById(R.id.banner);
            ad_container.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Walks the toolbar children in order, giving each TextView 24-unit white text. It applies the
     * custom font to the first one whose text equals the toolbar title and stops there, so
     * TextViews after the title are left unchanged.
     */
    public static void changeToolbarFont(Toolbar toolbar, Activity activity) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTextSize(24);
                tv.setTextColor(Color.WHITE);
                if (tv.getText().equals(toolbar.getTitle())) {
                    applyFont(tv, activity);
                    break;
                }
            }
        }
    }

    /**
     * Collects the package names of all installed non-system packages, logging each one. It reads
     * appContext, so setViews must have set it first.
     */
    public static ArrayList<String> getInstalledApps() {

        ArrayList<String> allPacks = new ArrayList<>();

        List<PackageInfo> packinfo = appContext.getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packinfo.size(); i++) {
            PackageInfo p = packinfo.get(i);
            if (!isSystemApp(p)) {

                allPacks.add(p.packageName);
                Log.e("       PackageName   ", " info  " + p.packageName);

            }
        }

        return allPacks;
    }

    /**
     * Keeps only the apps whose package is not in AppData.installedPackageNames; empty input gives
     * an empty list. The package name is the text after the first "=" in the app URL, up to any
     * second "=".
     */
    public static ArrayList<AppItem> notInstalledApps(ArrayList<AppItem> apps) {
        ArrayList<AppItem> newList = new ArrayList<>();
        if (apps.size() > 0) {
            for (int i = 0; i < apps.size(); i++) {
                String url = apps.get(i).getAppUrl();
                // Example: a URL ending in "?id=pkg.name" splits into two tokens, and tokens[1] is
                // "pkg.name". A URL without "=" throws here, and onPostExecute's catch abandons
                // that whole list.
                String[] tokens = url.split("=");
                String packName = tokens[1];
                Log.e("info ", "URl==>" + packName);
                if (!AppData.installedPackageNames.contains(packName)) {
                    newList.add(apps.get(i));
                }
            }

        }
        return newList;
    }

    /**
     * Shows a dialog where the user picks the photo slot for the next picture. source 1 launches
     * the camera and source 2 the gallery, and the request code equals the source, so
     * onActivityResult can tell the two results apart.
     */
    public void choosePerson(final int source) {
        pickDialog = new Dialog(this);
        pickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickDialog.setContentView(R.layout.imagelay);

        TextView text_title = (TextView) pickDialog.findViewById(R.id.dialog_text_title);

        RelativeLayout linear_Layout_title = (RelativeLayout) pickDialog.findViewById(R.id.linearlaytitle);
        Button person1Button = (Button) pickDialog.findViewById(R.id.person1);
        Button person2Button = (Button) pickDialog.findViewById(R.id.person2);
        Button cancel = (Button) pickDialog.findViewById(R.id.close);

        // Person buttons are square, a tenth of the screen width; a 1080 px wide screen gives 108
        // px.
        person1Button.getLayoutParams().width = displayWidth / 10;
        person1Button.getLayoutParams().height = displayWidth / 10;
        person2Button.getLayoutParams().width = displayWidth / 10;
        person2Button.getLayoutParams().height = displayWidth / 10;
        linear_Layout_title.getLayoutParams().height = displayHeight / 10;


        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // The dialog is the screen width divided by 1.4 (1080 px gives 771) by a third of the
        // height. The height divides as integers before being widened to double.
        double newwidth=metrics.widthPixels/1.4;
        double newheight=metrics.heightPixels/3;
        pickDialog.getWindow().setLayout(((int) newwidth), ((int) newheight));

        if (source == 1) {
            text_title.setText("Camera");
        } else if (source == 2) {
            text_title.setText("Gallery");
        }

        person1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot must be set before launching, because onActivityResult reads it to
                // decide where the returned bitmap goes.
                selectedPerson = 1;
                if (source == 1) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 1);
                } else if (source == 2) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                }

            }


        });
        person2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPerson = 2;
                if (source == 1) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 1);
                } else if (source == 2) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; selectedPerson keeps its last value.
                pickDialog.cancel();
            }
        });

        pickDialog.show();

    }

    /**
     * Builds the exit dialog. It sizes each block from the screen, fills four promo tiles from
     * appList when there are at least four entries, and wires Exit to finish the activity.
     */
    public void exit() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout1);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Example for 1080x1920: dialogWidth = 1080 - 108 = 972 and dialogHeight = 1920 - 80 =
        // 1840.
        dialogWidth = screenWidth - screenWidth / 10;
        dialogHeight = screenHeight - (screenHeight / 24);

        LinearLayout layoutExit = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        layoutExit.getLayoutParams().height = (int) (dialogHeight / 1.4);

        LinearLayout layout442 = (LinearLayout) exitDialog.findViewById(R.id.linear442);
        layout442.getLayoutParams().width = dialogWidth;
        // With dialogHeight 1840: 1840/10 = 184 plus (int)(153 * 4.5) = 688, giving 872. The 153
        // comes from the integer division 1840/12.
        layout442.getLayoutParams().height = (dialogHeight / 10) + (int) ((dialogHeight / 12) * 4.5);

        LinearLayout layout552 = (LinearLayout) exitDialog.findViewById(R.id.linear22);
        layout552.getLayoutParams().width = dialogWidth;
        layout552.getLayoutParams().height = (dialogHeight / 12) * 6;

        RelativeLayout rlRelative = (RelativeLayout) exitDialog.findViewById(R.id.real12);
        rlRelative.getLayoutParams().width = dialogWidth;
        rlRelative.getLayoutParams().height = (int) ((dialogHeight / 15) * 1.5);

        RelativeLayout rlRelative1 = (RelativeLayout) exitDialog.findViewById(R.id.real22);
        rlRelative1.getLayoutParams().width = dialogWidth;
        rlRelative1.getLayoutParams().height = (int) ((dialogHeight / 15) * 1.5);

        View view2 = exitDialog.findViewById(R.id.view2);
        view2.getLayoutParams().width = dialogWidth;
        view2.getLayoutParams().height = dialogHeight / 11;

        ImageView firstImage = (ImageView) exitDialog.findViewById(R.id.firstImage);
        // Each tile takes a third of the dialog width less 20 px, so 972 gives 304 px squares and
        // three fit side by side with spacing.
        firstImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        firstImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView secondImage = (ImageView) exitDialog.findViewById(R.id.secondImage);
        secondImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        secondImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView thirdImage = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        thirdImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        thirdImage.getLayoutParams().height = (dialogWidth / 3) - 20;


        ImageView fourthImage = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        fourthImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        fourthImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        Button exitImage = (Button) exitDialog.findViewById(R.id.exitImage);
        exitImage.getLayoutParams().width = dialogWidth / 4;
        exitImage.getLayoutParams().height = dialogWidth / 6;

        Button cancelImage = (Button) exitDialog.findViewById(R.id.cancelImage);
        cancelImage.getLayoutParams().width = dialogWidth / 4;
        cancelImage.getLayoutParams().height = dialogWidth / 6;


        // pulseAnim must already be built by setViews; back opens this dialog only when isOnline,
        // and that same setViews run creates the animation.
        firstImage.startAnimation(pulseAnim);
        secondImage.startAnimation(pulseAnim);
        thirdImage.startAnimation(pulseAnim);
        fourthImage.startAnimation(pulseAnim);
        TextView firstText = (TextView) exitDialog.findViewById(R.id.firstText);
        TextView secondText = (TextView) exitDialog.findViewById(R.id.secondText);
        TextView thirdText = (TextView) exitDialog.findViewById(R.id.thirdText);
        TextView fourthText = (TextView) exitDialog.findViewById(R.id.fourthText);

        // Labels are filled only when all four apps exist; with fewer, the layout's own text
        // stays.
        if (appList != null && appList.size() >= 4) {
            firstText.setText(appList.get(0).getAppName());
            secondText.setText(appList.get(1).getAppName());
            thirdText.setText(appList.get(2).getAppName());
            fourthText.setText(appList.get(3).getAppName());

        }

        if (appList != null && appList.size() >= 4) {//download and show app images
            // Glide shows ic_stub while the icon loads and also when loading fails, so a tile
            // always has an image.
            Glide.with(getApplicationContext())
                    .load(appList.get(0).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(firstImage);
            Glide.with(getApplicationContext())
                    .load(appList.get(1).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(secondImage);
            Glide.with(getApplicationContext())
                    .load(appList.get(2).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(thirdImage);
            Glide.with(getApplicationContext())
                    .load(appList.get(3).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(fourthImage);
            firstImage.startAnimation(pulseAnim);
            secondImage.startAnimation(pulseAnim);
            thirdImage.startAnimation(pulseAnim);
            fourthImage.startAnimation(pulseAnim);
        }

        //if online set app intents to be open
        if (isOnline && appList != null && appList.size() >= 4) {
            firstImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appList != null && appList.size() >= 1) {
                        // The stored app URL opens through an ACTION_VIEW intent.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(0).getAppUrl())));
                    }
                }
            });
            secondImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appList != null && appList.size() >= 2) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(1).getAppUrl())));
                    }
                }
            });
            thirdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appList != null && appList.size() >= 3) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(2).getAppUrl())));
                    }
                }
            });
            fourthImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appList != null && appList.size() >= 4) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(3).getAppUrl())));
                    }
                }
            });


        }

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        exitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish() closes the dialog window before the activity goes
                // away.
                exitDialog.dismiss();
                finish();
            }
        });
        // Back presses and outside touches don't close the dialog, so only Exit or Cancel can.
        exitDialog.setCancelable(false);
        exitDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The camera was launched without an output URI, so the picture comes back
                    // inline as a Bitmap extra.
                    capturedBitmap = (Bitmap) data.getExtras().get("data");
                    if (selectedPerson == 1){
                        AppData.firstPhoto = capturedBitmap;
                    }else if (selectedPerson == 2){
                        AppData.secondPhoto = capturedBitmap;
                    }
                    pickDialog.cancel();
                    Intent intent = new Intent(getApplicationContext(), Edit_Activity.class);
                    intent.putExtra("return-data", true);
                    startActivity(intent);
                }

            }


        }
        if (requestCode == 2) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    try {
                        // An IOException while decoding returns early, leaving the picker dialog
                        // open and the slots unchanged.
                        capturedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        return;
                    }
                    if (selectedPerson == 1){
                        AppData.firstPhoto = capturedBitmap;
                    }else if (selectedPerson == 2){
                        AppData.secondPhoto = capturedBitmap;
                    }
                    if (selectedImage == null) {
                        return;
                    }
                    pickDialog.cancel();
                    Intent intent = new Intent(getApplicationContext(), Edit_Activity.class);
                    intent.putExtra("return-data", true);
                    startActivity(intent);
                }

            }

        }


    }


    @Override
    public void onBackPressed() {
        if (isOnline){
            exit();
        }else{
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23, storage access needs a runtime grant; below that it is granted at install,
        // so views are built immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissions()) {
                setViews();
            }
        } else {
            setViews();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int id = item.getItemId();
        if (id == R.id.more) {
            if(isOnline){
                Intent i = new Intent(	Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
                startActivity(i);
            }else{
                showNoInternetDialog();
            }

        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1111: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setViews();
                } else {
                    boolean b = false;
                    for (String permission : permissions) {
                        b = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                        if (b) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                b = shouldShowRequestPermissionRationale(permissions[0]);
                                if (b) {
                                    checkPermissions();
                                }
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);

                            startActivityForResult(intent, 123);
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBannerAd();
    }

    /**
     * Builds the home screen. setContentView comes first so findViewById works. appContext is set
     * before getInstalledApps reads it, and installedPackageNames is filled before AppListLoader
     * starts, because notInstalledApps reads it.
     */
    public void setViews() {
        setContentView(R.layout.activity_main);
        instance = this;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        displayHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;
        networkChecker = new NetworkChecker(this);
        appContext = this;
        // The app folder sits at the external storage root, named after the app_name string, and
        // is created if missing.
        appFolderPath = Environment.getExternalStorageDirectory().toString();
        appFolderPath = appFolderPath + File.separator + getString(R.string.app_name);
        appFolder = new File(appFolderPath);
        if (!appFolder.isDirectory()) {
            appFolder.mkdirs();
        }
        String path = Environment.getExternalStorageDirectory() + File.separator;
        File file = new File(path);
        frameFile = new File(file, "frame.jpg");
        isOnline = networkChecker.isConnectingToInternet();

        // Pulse effect: scales 1.0 to 0.9 about the view's center over 300 ms, then reverses,
        // forever.
        pulseAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnim.setDuration(300);
        pulseAnim.setInterpolator(new LinearInterpolator());
        pulseAnim.setRepeatCount(Animation.INFINITE);
        pulseAnim.setRepeatMode(Animation.REVERSE);

        cameraImage = (ImageView) findViewById(R.id.camm);
        galleryImage = (ImageView) findViewById(R.id.gallery);
        viewFilesImage = (ImageView) findViewById(R.id.viewfiles);
        rateUsImage = (ImageView) findViewById(R.id.rateus);

        // Icons are 15% of the screen width; 1080 px gives 162 px squares.
        cameraImage.getLayoutParams().height = (displayWidth * 15) / 100;
        cameraImage.getLayoutParams().width = (displayWidth * 15) / 100;
        galleryImage.getLayoutParams().height = (displayWidth * 15) / 100;
        galleryImage.getLayoutParams().width = (displayWidth * 15) / 100;
        viewFilesImage.getLayoutParams().height = (displayWidth * 15) / 100;
        viewFilesImage.getLayoutParams().width = (displayWidth * 15) / 100;
        rateUsImage.getLayoutParams().height = (displayWidth * 15) / 100;
        rateUsImage.getLayoutParams().width = (displayWidth * 15) / 100;

        AppData.installedPackageNames = getInstalledApps();
        // An online start resets the stage to 0 and the shared lists before fetching, so returning
        // to this screen does not append to an old result.
        if (isOnline){//initialize app lists and start download
            loadStage = 0;
            appList = new ArrayList<>();
            AppData.newApps  = new ArrayList<>();
            AppData.otherApps = new ArrayList<>();
            loadBannerAd();
            pendingApps.clear();
            loadedApps.clear();
            AppData.newApps.clear();
            AppData.otherApps.clear();
            new AppListLoader().execute(backAppsUrl);
        }

        Typeface t = Typeface.createFromAsset(getAssets(), "fonts/Filxgirl.TTF");
        //setting the actionbar title
        toolbar = (Toolbar) findViewById(R.id.toolbar);//title
        toolbar.setTitle("Locket Photo Frames");
        setSupportActionBar(toolbar);
        changeToolbarFont(toolbar, MainActivity.this);

        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        // The header takes 30% of the screen height.
        topLayout.getLayoutParams().height = (displayHeight * 30) / 100;


        homeBgImage = (ImageView) findViewById(R.id.home_bg_img);
        homeBgImage.getLayoutParams().height = (displayHeight * 38) / 100;

        optionLayout = (LinearLayout) findViewById(R.id.option_linearlay);
        // The option grid is a square 70% of the screen width, and each card is 35%, so two cards
        // fill one row (756 px grid and 378 px cards on a 1080 px screen).
        optionLayout.getLayoutParams().height = (displayWidth * 70) / 100;
        optionLayout.getLayoutParams().width = (displayWidth * 70) / 100;

        cameraCard = (CardView) findViewById(R.id.card_camera);
        galleryCard = (CardView) findViewById(R.id.card_gallery);
        viewFilesCard = (CardView) findViewById(R.id.card_viewfiles);
        rateUsCard = (CardView) findViewById(R.id.card_rateus);

        cameraCard.getLayoutParams().height = (displayWidth * 35) / 100;
        cameraCard.getLayoutParams().width = (displayWidth * 35) / 100;
        galleryCard.getLayoutParams().height = (displayWidth * 35) / 100;
        galleryCard.getLayoutParams().width = (displayWidth * 35) / 100;
        viewFilesCard.getLayoutParams().height = (displayWidth * 35) / 100;
        viewFilesCard.getLayoutParams().width = (displayWidth * 35) / 100;
        rateUsCard.getLayoutParams().height = (displayWidth * 35) / 100;
        rateUsCard.getLayoutParams().width = (displayWidth * 35) / 100;


        TextView camT = (TextView) findViewById(R.id.textcam);
        camT.setTypeface(t);
        TextView galT = (TextView) findViewById(R.id.textgallery);
        galT.setTypeface(t);
        TextView viwT = (TextView) findViewById(R.id.textviewfiles);
        viwT.setTypeface(t);
        TextView rateT = (TextView) findViewById(R.id.textrateus);
        rateT.setTypeface(t);

        galleryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePerson(2);
            }
        });

        cameraCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePerson(1);
            }
        });

        viewFilesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ViewFilesActivity.class);
                startActivity(intent);
            }
        });

        rateUsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ MainActivity.this.getPackageName()));
                startActivity(intent);
            }
        });

        pulseAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnim.setDuration(300);
        pulseAnim.setInterpolator(new LinearInterpolator());
        pulseAnim.setRepeatCount(Animation.INFINITE);
        pulseAnim.setRepeatMode(Animation.REVERSE);
    }


    /**
     * Fetches one XML app list off the main thread. onPostExecute turns each app element into an
     * AppItem and, at stage 0, starts a second loader for the new-apps list.
     */
    public class AppListLoader extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... sUrl) {
            // Cleared first so a failed download or parse leaves null, and onPostExecute then
            // skips the list.
            appNodes = null;
            try {
                URL url = new URL(sUrl[0]);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                // The document is parsed straight from the URL's stream; each app is expected to
                // be an "app" element with name, url and image children.
                Document doc = db.parse(new InputSource(url.openStream()));
                doc.getDocumentElement().normalize();
                appNodes = doc.getElementsByTagName("app");
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                // A null result skips processing, so when the first fetch fails, loadStage stays 0
                // and the second list is never requested.
                if (appNodes != null) {
                    ArrayList<AppItem> previousApps = new ArrayList<>();
                    for (int i = 0; i < appNodes.getLength(); i++) {
                        Node fstNode = appNodes.item(i);
                        if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element fstElmnt = (Element) fstNode;
                            AppItem newItem = new AppItem();
                            newItem.setAppName(getXmlValue("name", fstElmnt));
                            newItem.setAppUrl(getXmlValue("url", fstElmnt));
                            newItem.setImgUrl(getXmlValue("image", fstElmnt));
                            previousApps.add(newItem);
                        }
                        Log.e("apps", "" + appList.size());
                    }
                    ArrayList<AppItem> newApps = notInstalledApps(previousApps);
                    // Stage 0 uses the uninstalled apps when there are at least four of them,
                    // enough for the exit tiles, and otherwise falls back to the full list. It
                    // then advances the stage and chains the second fetch.
                    if (loadStage == 0){//backApps
                        if (newApps.size() >= 4){
                            appList.addAll(newApps);
                        }else {
                            appList.addAll(previousApps);
                        }
                        loadStage++;
                        new AppListLoader().execute(newAppsUrl);
                    }else if (loadStage == 1){//newApps
                        AppData.newApps.addAll(newApps);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
