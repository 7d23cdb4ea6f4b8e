/*
 * An Android activity for building an animated text card. The user picks a background colour or a
 * gallery image, an animation style, a font, a quote or typed text, and a duration, size and
 * colour, and a looping YoYo preview shows the result. The tool icons set currentTool, which
 * decides what the shared RecyclerView lists and how a tap on an item is read. Item taps update
 * the selection fields and call updatePreview. Export captures mainLayout every 20 ms for 3
 * seconds, saves each frame through a SaveImageTask that adds its file path to savedPaths, and
 * runs ExportTask once capture has ended and every frame has reported. Facebook native banner and
 * interstitial ads appear in the export dialog and after the save dialog.
 */
package com.garrebex.textanimationmaker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.YoYo;
import com.garrebex.textanimationmaker.viewModule.OrdinaryTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.wang.avi.AVLoadingIndicatorView;

import imageloader.ImageLoader;

import app.adapter.ColorAdapter;
import app.adapter.FontAdapter;
import app.adapter.QuoteAdapter;
import app.adapter.StyleAdapter;
import app.demo.DemoContentProvider;

import app.model.ColorItem;
import app.model.FontItem;
import app.model.StyleItem;

import util.AppUtils;
import util.BitmapBlurUtils;
import util.ImageExporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

/**
 * Also serves as the click listener for the tool icons and the quote text; see onClick for how
 * view ids map to tool numbers.
 */
public class TextAnimationMaking extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tool numbers: 1 background, 2 style, 3 font, 4 the seek-bar panel, 5 quotes. The value
     * selects both the visible list and how item taps are handled.
     */
    private int currentTool = 1;
    private int selectedFont = 0;
    private int selectedQuote = 0;
    private int selectedStyle = 0;
    /**
     * Index into backgroundList. A tap on row p greater than 0 sets it to p - 1, and resetDefaults
     * replaces this starting value with a random index of 1 or more.
     */
    private int selectedBackground = 1;
    /**
     * Passed to TextView.setTextSize(float), so the unit is sp.
     */
    private int textSize;
    private int textColor;
    private DemoContentProvider dataSource;
    private StyleAdapter styleAdapter;
    private FontAdapter fontAdapter;
    private ColorAdapter backgroundAdapter;
    private QuoteAdapter quotesAdapter;
    /**
     * Milliseconds per animation cycle, taken from timeSeekBar.
     */
    private int animationDuration;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout processLayout;
    private RecyclerView recyclerView;
    private ImageView propertyIcon;
    private ImageView backgroundIcon;
    Dialog saveDialog;
    private ImageView colorIcon;
    private ImageView styleIcon;
    private ImageView quotesIcon;
    private ImageView fontIcon;
    private ImageView backgroundImage;
    private ImageView exportIcon;
    private TextView animatedText;
    private RelativeLayout mainLayout;
    private InterstitialAd interstitialAd;
    Button viewButton;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    LinearLayout adContainer;
    private LinearLayout adView;
    private ArrayList<ColorItem> backgroundList = new ArrayList<>();
    private ArrayList<FontItem> fontList = new ArrayList<>();
    /**
     * Synchronized because SaveImageTask adds paths from its background work while the main thread
     * reads size() in exportWhenSaved.
     */
    private List<String> savedPaths = Collections.synchronizedList(new ArrayList<String>());
    private ArrayList<StyleItem> animationList = new ArrayList<>();
    private ArrayList<String> quoteList = new ArrayList<>();
    private SeekBar timeSeekBar;
    private SeekBar sizeSeekBar;
    private ColorSeekBar colorSeekBar;
    private TextView quoteText;
    private YoYo.YoYoString textAnimator;
    private OrdinaryTextView exportStatusText;
    private Dialog inputDialog;
    private EditText inputEditText;
    private Dialog exportDialog;
    /**
     * An empty string means a colour background. Otherwise it holds the content URI string
     * returned by the image picker.
     */
    private String imagePath = "";
    /**
     * Counts the SaveImageTasks started during capture. Its current value also becomes each
     * frame's name, "0", "1" and so on.
     */
    private int pendingSaves = 0;
    /**
     * Set to true by the 3-second timer in startExport. After that, exportWhenSaved is allowed to
     * start the export.
     */
    private boolean captureEnded = false;
    private Handler handler;

    private Random random = new Random();
    /**
     * Each run captures the current look of mainLayout on the main thread, starts a task to write
     * that frame and reposts itself 20 ms later. Over the 3000 ms window this gives at most about
     * 150 frames, fewer when a capture takes longer.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            // The frame name is the counter value before the increment, so the first frame is "0".
            SaveImageTask saveImageTask = new SaveImageTask(ImageExporter.getInstance().captureView(TextAnimationMaking.this, mainLayout, imagePath), TextAnimationMaking.this, pendingSaves + "") {
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    System.out.println("SIZE==" + savedPaths.size() + "  " + pendingSaves);
                    // onPostExecute runs on the main thread, so this check never overlaps the
                    // timer's call in startExport.
                    exportWhenSaved();
                }
            };
            saveImageTask.execute();
            pendingSaves++;
            handler.postDelayed(this, 20L);
        }
    };

    /**
     * Called when a frame is saved and when the capture ends. onPostExecute and the runnables all
     * run on the main thread, so pendingSaves counts the saves scheduled so far. The export starts
     * only once the capture has ended and every scheduled frame has reported its path.
     */
    private void exportWhenSaved() {
        // Example: capture stops after 140 frames. Export starts only when savedPaths holds 140
        // entries, on whichever comes last, the final onPostExecute or the timer.
        if (captureEnded && savedPaths.size() == pendingSaves) {
            pendingSaves = 0;
            System.out.println("");
            // When ExportTask reports its result path, the status shows "Done!", the export dialog
            // closes and the save dialog opens.
            ExportTask exportTask = new ExportTask(TextAnimationMaking.this, new ExportTask.ExportDoneListener() {
                @Override
                public void onExportDone(String path) {
                    exportStatusText.setText("Done!");
                    exportDialog.dismiss();
                    saveDialog.show();
                }
            });
            exportTask.execute();
        }
    }

    /**
     * Rebuilds the preview from the selection fields: background, text, size, colour, font and a
     * restarted endless animation. It runs at startup, after an image is picked and after most
     * list taps.
     */
    private void updatePreview() {
        if (imagePath.equals("")) {
            // Color.parseColor throws IllegalArgumentException when the string cannot be parsed.
            mainLayout.setBackgroundColor(Color.parseColor(backgroundList.get(selectedBackground).getColor()));
            ImageLoader.with(TextAnimationMaking.this).loadResource(R.drawable.backgroundblur).into(backgroundImage);
            // The icon shows a blurred copy of the bitmap from AppUtils.loadBackgroundBitmap.
            backgroundIcon.setImageBitmap(BitmapBlurUtils.blur(AppUtils.loadBackgroundBitmap(TextAnimationMaking.this), 1f, 50));
        } else {
            // A picked image fills backgroundImage, and the layout behind it takes a fixed colour
            // resource.
            ImageLoader.with(TextAnimationMaking.this).loadPath(imagePath).into(backgroundImage);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
            // Decodes the picked image; the bitmap itself is not used.
            try {
                MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imagePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // animatedText copies quoteText, so text typed in the input dialog or chosen as a quote
        // carries into the preview.
        animatedText.setText(quoteText.getText().toString());
        animatedText.setTextSize(textSize);
        animatedText.setTextColor(textColor);
        AppUtils.applyFont(this, fontList.get(selectedFont).getFontPath(), animatedText);
        // Stopping the old animator first means only one YoYo animation drives animatedText.
        if (textAnimator != null) {
            textAnimator.stop(true);
        }
        textAnimator = YoYo.with(animationList.get(selectedStyle).getAnimation()).duration(animationDuration).repeat(YoYo.INFINITE).pivot(YoYo.CENTER_PIVOT, YoYo.CENTER_PIVOT).interpolate(new AccelerateDecelerateInterpolator()).playOn(animatedText);
    }

    /**
     * Creates and loads a new interstitial, then records frames for 3 seconds while a progress
     * indicator runs in the export dialog. exportDialog and nativeBannerAd must exist already, so
     * this depends on onCreate having finished. The interstitial is shown only from the save
     * dialog's button.
     */
    private void startExport() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.fb_interstial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Navigation after the ad is handled here because the save dialog's button leaves
                // it to this callback when the ad is shown.
                startActivity(new Intent(TextAnimationMaking.this, MyCreationActivity.class));
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
        // progressRunnable posts itself on this handler, so the handler must be set before the
        // first post. A Handler made with no arguments uses the current thread's looper, which
        // here is the main thread.
        handler = new Handler();
        final RelativeLayout layoutProgress = exportDialog.findViewById(R.id.layoutProgressExportDialog);
        exportStatusText = exportDialog.findViewById(R.id.txtWaitingExportDialog);
        final AVLoadingIndicatorView avLoadingIndicatorView = exportDialog.findViewById(R.id.avLoadDialogExport);
        textAnimator.stop();
        layoutProgress.setVisibility(View.VISIBLE);
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
        avLoadingIndicatorView.show();
        // Plays the selected style once for 3000 ms, the same length as the capture window, so the
        // captured frames follow one pass of the animation.
        textAnimator = YoYo.with(animationList.get(selectedStyle).getAnimation()).duration(3000).pivot(YoYo.CENTER_PIVOT, YoYo.CENTER_PIVOT).interpolate(new AccelerateDecelerateInterpolator()).playOn(animatedText);
        // Index 7 needs animationList to hold at least 8 entries. textAnimator now refers to this
        // endless loop on the status text, while the 3000 ms text animation keeps running.
        textAnimator = YoYo.with(animationList.get(7).getAnimation()).duration(2000).pivot(YoYo.CENTER_PIVOT, YoYo.CENTER_PIVOT).repeat(YoYo.INFINITE).interpolate(new AccelerateDecelerateInterpolator()).playOn(exportStatusText);
        // A delay of 0 captures the first frame as soon as the main thread is free.
        handler.postDelayed(progressRunnable, 0);
        // After 3000 ms, capture stops and exportWhenSaved is called, in case every save finished
        // before the timer did.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(progressRunnable);
                captureEnded = true;
                exportWhenSaved();
            }
        }, 3000);
        exportDialog.show();
        // The banner is shown only if it has loaded and is still valid. When loading failed,
        // loadNativeBannerAd has already hidden adContainer.
        if (!nativeBannerAd.isAdInvalidated() && nativeBannerAd.isAdLoaded()) {
            adContainer.setVisibility(View.VISIBLE);
            // Render the Native Ad Template
            populateNativeAd(nativeBannerAd);
        }
    }

    /**
     * Marks the item at index as selected and clears all others, so the adapter highlights one
     * row. An index outside the list leaves no item selected. selectAnimation and selectBackground
     * follow the same pattern.
     */
    private void selectFont(int index) {
        for (int i = 0; i < fontList.size(); i++) {
            FontItem s = fontList.get(i);
            if (i == index) {
                s.setSelected(true);
            } else {
                s.setSelected(false);
            }
        }
    }

    private void selectAnimation(int index) {
        for (int i = 0; i < animationList.size(); i++) {
            StyleItem s = animationList.get(i);
            if (i == index) {
                s.setSelected(true);
            } else {
                s.setSelected(false);
            }
        }
    }

    private void selectBackground(int index) {
        for (int i = 0; i < backgroundList.size(); i++) {
            ColorItem s = backgroundList.get(i);
            if (i == index) {
                s.setSelected(true);
            } else {
                s.setSelected(false);
            }
        }
    }

    /**
     * List.get throws IndexOutOfBoundsException for an index outside quoteList.
     */
    private void setQuoteText(int index) {
        animatedText.setText(quoteList.get(index));
        quoteText.setText(quoteList.get(index));
    }

    /**
     * Builds the non-cancelable dialog shown after export, so the user leaves only through its
     * button. The button shows the interstitial if it is loaded and valid; otherwise it opens
     * MyCreationActivity and finishes at once.
     */
    private void setupSaveDialog() {
        saveDialog = new Dialog(this, R.style.Theme_Dialog1);
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.setCancelable(false);
        saveDialog.setContentView(R.layout.save_dialog);
        viewButton = saveDialog.findViewById(R.id.btnView);
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
                if (interstitialAd != null && !interstitialAd.isAdInvalidated() && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(TextAnimationMaking.this, MyCreationActivity.class));
                    finish();
                }

            }
        });
    }

    /**
     * Tools 1, 2, 3 and 5 slide in the RecyclerView, hide the seek-bar panel, highlight one icon
     * and rebuild that tool's list with a new adapter. Tool 4 hides the list and shows the panel.
     */
    private void showTool(int toolIndex) {
        if (toolIndex != 4) {
            recyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_to));
            if (toolIndex == 1) {
                recyclerView.setVisibility(View.VISIBLE);
                processLayout.setVisibility(View.GONE);
                hideToolIcons();
                colorIcon.setColorFilter(getResources().getColor(R.color.colorShow));
                // Background and style keep quoteText to one line; font and quotes allow three.
                quoteText.setMaxLines(1);
                showBackgroundList(this.selectedBackground);
            } else if (toolIndex == 2) {
                recyclerView.setVisibility(View.VISIBLE);
                processLayout.setVisibility(View.GONE);
                hideToolIcons();
                styleIcon.setColorFilter(getResources().getColor(R.color.colorShow));
                quoteText.setMaxLines(1);
                showAnimationList(this.selectedStyle);
            } else if (toolIndex == 3) {
                recyclerView.setVisibility(View.VISIBLE);
                processLayout.setVisibility(View.GONE);
                hideToolIcons();
                fontIcon.setColorFilter(getResources().getColor(R.color.colorShow));
                quoteText.setMaxLines(3);
                showFontList(this.selectedFont);
            } else if (toolIndex == 5) {
                recyclerView.setVisibility(View.VISIBLE);
                processLayout.setVisibility(View.GONE);
                hideToolIcons();
                quotesIcon.setColorFilter(getResources().getColor(R.color.colorShow));
                quoteText.setMaxLines(3);
                showQuoteList(this.selectedQuote);
            }
        } else if (toolIndex == 4) {
            recyclerView.setVisibility(View.GONE);
            processLayout.setVisibility(View.VISIBLE);
            hideToolIcons();
            propertyIcon.setColorFilter(getResources().getColor(R.color.colorShow));
        }
    }

    /**
     * Must run after the lists are filled and the seek bars are found, since it reads list sizes
     * and sets bar ranges. It runs before setupListeners, so setProgress here does not trigger the
     * seek-bar listeners.
     */
    private void resetDefaults() {
        imagePath = "";
        pendingSaves = 0;

        textSize = 12;
        animationDuration = 1500;
        textColor = getResources().getColor(R.color.colorText);
        timeSeekBar.setMax(5000);
        // SeekBar.setMin exists only from API 26. Below that the bars start at 0, and the duration
        // and size can reach 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            timeSeekBar.setMin(1000);
        }
        timeSeekBar.setProgress(animationDuration);

        sizeSeekBar.setMax(30);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sizeSeekBar.setMin(10);
        }
        sizeSeekBar.setProgress(textSize);
        // Gives an index from 1 to size - 1, so it never picks 0; with 10 colours the result lies
        // between 1 and 9. Random.nextInt throws IllegalArgumentException if the list has fewer
        // than 2 entries.
        this.selectedBackground = (this.random.nextInt(backgroundList.size() - 1)) + 1;
        // Style and font may be any index. An empty list makes nextInt throw.
        this.selectedStyle = this.random.nextInt(animationList.size());
        this.selectedFont = this.random.nextInt(fontList.size());
    }

    /**
     * Creates a new dialog on each call, prefilled with the current text in the selected font.
     * Each edit updates animatedText and quoteText straight away, so the typed text takes effect
     * without a confirm step.
     */
    private void showTextInputDialog() {
        this.inputDialog = new Dialog(this, R.style.Theme_DialogText);
        this.inputDialog.setContentView(R.layout.dialog_input_text);
        this.inputEditText = this.inputDialog.findViewById(R.id.edtDialogEnterText);
        RelativeLayout layoutDialogText = this.inputDialog.findViewById(R.id.layoutEnterText);
        this.inputEditText.setText(this.quoteText.getText().toString());
        // Typeface.createFromAsset throws a RuntimeException if the font path is not found among
        // the assets.
        this.inputEditText.setTypeface(Typeface.createFromAsset(getAssets(), this.fontList.get(this.selectedFont).getFontPath()));
        this.inputEditText.requestFocus();
        // Tapping the dialog's outer layout hides the keyboard and closes the dialog.
        layoutDialogText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(TextAnimationMaking.this);
                inputDialog.cancel();
            }
        });
        this.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                animatedText.setText(inputEditText.getText().toString());
                quoteText.setText(inputEditText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.inputDialog.show();
    }

    /**
     * Called from onCreate after initViews, since every view and list used here must already
     * exist.
     */
    private void setupListeners() {
        quoteText.setOnClickListener(this);
        colorIcon.setOnClickListener(this);
        styleIcon.setOnClickListener(this);
        quotesIcon.setOnClickListener(this);
        fontIcon.setOnClickListener(this);
        propertyIcon.setOnClickListener(this);

        // The blurred background icon acts as a back button.
        backgroundIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A tap is read according to currentTool, so the same row position means a colour, a
        // style, a font or a quote.
        this.recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, this.recyclerView, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (currentTool == 1) {
                    // Row 0 of the background list opens the system image picker. Request code 100
                    // is what onActivityResult checks.
                    if (position == 0) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100);
                    } else {
                        imagePath = "";
                        // Row positions are one ahead of the list indices: tapping row 3 selects
                        // backgroundList index 2. Clearing imagePath switches back from a picked
                        // image to a colour.
                        selectedBackground = position - 1;
                        selectBackground(selectedBackground);
                        backgroundAdapter.notifyDataSetChanged();
                    }
                } else if (currentTool == 2) {
                    selectedStyle = position;
                    selectAnimation(selectedStyle);
                    styleAdapter.notifyDataSetChanged();
                } else if (currentTool == 3) {
                    selectedFont = position;
                    selectFont(selectedFont);
                    fontAdapter.notifyDataSetChanged();
                    // The font also goes on quoteText, so the caption matches the preview.
                    AppUtils.applyFont(TextAnimationMaking.this, fontList.get(selectedFont).getFontPath(), quoteText);
                } else if (currentTool == 5) {
                    selectedQuote = position;
                    setQuoteText(selectedQuote);
                    // setQuoteText has already set both texts, so the return skips updatePreview
                    // and the running animation carries on.
                    return;
                }
                // Reached for tools 1, 2 and 3, and for any other currentTool value.
                updatePreview();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // Every progress change restarts the animation with the new duration. Dragging to 2500
        // gives a 2.5-second cycle.
        this.timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                animationDuration = seekBar.getProgress();
                if (textAnimator != null) {
                    textAnimator.stop(true);
                }
                textAnimator = YoYo.with(animationList.get(selectedStyle).getAnimation()).duration(animationDuration).repeat(YoYo.INFINITE).pivot(YoYo.CENTER_PIVOT, YoYo.CENTER_PIVOT).interpolate(new AccelerateDecelerateInterpolator()).playOn(animatedText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                animationDuration = seekBar.getProgress();
                if (textAnimator != null) {
                    textAnimator.stop(true);
                }
                textAnimator = YoYo.with(animationList.get(selectedStyle).getAnimation()).duration(animationDuration).repeat(YoYo.INFINITE).pivot(YoYo.CENTER_PIVOT, YoYo.CENTER_PIVOT).interpolate(new AccelerateDecelerateInterpolator()).playOn(animatedText);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Sets the size in sp. The bar's range is 10 to 30 on API 26 and above, and 0 to 30 below
        // that.
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSize = seekBar.getProgress();
                animatedText.setTextSize(textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                textSize = seekBar.getProgress();
                animatedText.setTextSize(textSize);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The colour is applied at once and also stored, so later calls to updatePreview keep it.
        this.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                textColor = color;
                animatedText.setTextColor(textColor);
            }
        });

        exportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startExport();
            }
        });
    }

    /**
     * Inflates the banner layout into the export dialog's native_banner_ad_container, adds the
     * ad-options icon and fills in the advertiser text. The title and call-to-action button become
     * the clickable areas.
     */
    private void populateNativeAd(NativeBannerAd adBanner) {
        // Unregister last ad
        adBanner.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdLayout = exportDialog.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, adBanner, nativeAdLayout);
        adOptionsView.setIconColor(Color.WHITE);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Setting the Text.
        nativeAdCallToAction.setText(adBanner.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        nativeAdCallToAction.setVisibility(adBanner.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(adBanner.getAdvertiserName());
        nativeAdSocialContext.setText(adBanner.getAdSocialContext());
        sponsoredLabel.setText(adBanner.getSponsoredTranslation());
        // Title and call-to-action button are the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        adBanner.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }
    /**
     * Fills the four lists before resetDefaults and the font lookups, since those read list sizes
     * and indices. It then finds the views, sizes the preview and shows the background tool.
     */
    private void initViews() {
        dataSource = new DemoContentProvider();
        this.backgroundList.addAll(dataSource.getShuffledColors());
        animationList.addAll(dataSource.getAnimations());
        fontList.addAll(dataSource.loadFonts(this, "fonts"));
        quoteList.addAll(dataSource.getShuffledQuotes());

        this.recyclerView = findViewById(R.id.recyView);
        this.backgroundIcon = findViewById(R.id.imageFrameBackground);
        this.colorIcon = findViewById(R.id.imageColor);
        this.styleIcon = findViewById(R.id.imageStyle);
        this.quotesIcon = findViewById(R.id.imgQuotes);
        this.exportIcon = findViewById(R.id.imageExport);
        this.fontIcon = findViewById(R.id.imageFont);
        this.propertyIcon = findViewById(R.id.imageProperty);
        this.backgroundImage = findViewById(R.id.imageBG);
        this.quoteText = findViewById(R.id.textQuo);
        this.animatedText = findViewById(R.id.textText);
        this.mainLayout = findViewById(R.id.relMainView);
        this.processLayout = findViewById(R.id.linearProcess);
        this.colorSeekBar = findViewById(R.id.seekColor);
        this.timeSeekBar = findViewById(R.id.seekTime);
        this.sizeSeekBar = findViewById(R.id.seekSize);

        resetDefaults();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ((RelativeLayout.LayoutParams) this.mainLayout.getLayoutParams()).height = (dm.widthPixels * 9) / 16;

        this.linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(this.linearLayoutManager);
        AppUtils.applyFont(this, this.fontList.get(this.selectedFont).getFontPath(), this.quoteText);
        // The caption starts with a random quote from the provider, not the one at selectedQuote.
        this.quoteText.setText(dataSource.getRandomQuote());
        backgroundIcon.setImageBitmap(BitmapBlurUtils.blur(AppUtils.loadBackgroundBitmap(this), 1f, 50));
        // currentTool starts at 1, so the background list shows first.
        showTool(currentTool);
        updatePreview();
    }

    /**
     * Builds a new ColorAdapter each time the tool opens; the tap handler then reaches it through
     * the backgroundAdapter field.
     */
    private void showBackgroundList(int selectedBackground) {
        selectBackground(selectedBackground);
        recyclerView.setLayoutManager(linearLayoutManager);
        backgroundAdapter = new ColorAdapter(this, backgroundList);
        recyclerView.setAdapter(backgroundAdapter);
    }

    private void showFontList(int selectedFont) {
        recyclerView.setLayoutManager(linearLayoutManager);
        selectFont(selectedFont);
        fontAdapter = new FontAdapter(this, fontList);
        recyclerView.setAdapter(fontAdapter);
    }

    private void showAnimationList(int selectedAnimation) {
        recyclerView.setLayoutManager(linearLayoutManager);
        selectAnimation(selectedAnimation);
        styleAdapter = new StyleAdapter(this, animationList);
        recyclerView.setAdapter(styleAdapter);
    }

    /**
     * Needs exportDialog to exist, which is why onCreate calls this last. If loading fails, the ad
     * container is hidden.
     */
    private void loadNativeBannerAd() {
        adContainer = exportDialog.findViewById(R.id.native_ad_container);
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    /**
     * Uses a one-column grid instead of the shared horizontal manager. Opening the tool replaces
     * the current text with the quote at selectedQuote, including any text the user typed.
     */
    private void showQuoteList(int selectedQuote) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        setQuoteText(selectedQuote);
        quotesAdapter = new QuoteAdapter(this, quoteList, animationList);
        recyclerView.setAdapter(quotesAdapter);
    }

    /**
     * Tints all five tool icons with the hidden colour. showTool then tints the active icon with
     * colorShow.
     */
    public void hideToolIcons() {
        colorIcon.setColorFilter(getResources().getColor(R.color.colorHide));
        styleIcon.setColorFilter(getResources().getColor(R.color.colorHide));
        fontIcon.setColorFilter(getResources().getColor(R.color.colorHide));
        propertyIcon.setColorFilter(getResources().getColor(R.color.colorHide));
        quotesIcon.setColorFilter(getResources().getColor(R.color.colorHide));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the picker's request code 100 is handled. The picked item's
        // URI string becomes imagePath, and updatePreview loads it.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                imagePath = data.getData().toString();
                System.out.println("URI" + imagePath);
                updatePreview();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Maps each tool icon's id to its tool number, stores it in currentTool and shows that tool.
     * Tapping the quote text opens the input dialog without changing the tool, and other ids are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        int toolIndex = 1;
        switch (view.getId()) {
            case R.id.imageColor:
                toolIndex = 1;
                break;
            case R.id.imageFont:
                toolIndex = 3;
                break;
            case R.id.imageProperty:
                toolIndex = 4;
                break;
            case R.id.imageStyle:
                toolIndex = 2;
                break;
            case R.id.imgQuotes:
                toolIndex = 5;
                break;
            case R.id.textQuo:
                showTextInputDialog();
                return;
            default:
                return;
        }
        currentTool = toolIndex;
        showTool(toolIndex);
    }

    /**
     * The order matters: initViews and setupListeners need the content view, and the export dialog
     * must exist before loadNativeBannerAd looks up its container. startExport also relies on the
     * dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animmake);
        initViews();
        setupListeners();
        exportDialog = new Dialog(this, R.style.Theme_Dialog);
        exportDialog.setContentView(R.layout.dialog_export);
        setupSaveDialog();
        loadNativeBannerAd();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is created in onCreate and the interstitial at export; both are destroyed
        // here. Each null check covers the case where that ad was never made.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Writes one captured frame to storage off the main thread. It is an inner class so its
     * callback can add the file's absolute path to savedPaths, which exportWhenSaved counts.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        private Bitmap bitmap;
        private Context context;
        private String frameName;

        public SaveImageTask(Bitmap bitmap, Context context, String frameName) {
            this.bitmap = bitmap;
            this.context = context;
            this.frameName = frameName;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The frame name passed as the counter string names the saved image. The false
            // argument is passed through as it stands.
            ImageExporter.getInstance().exportImage(context, bitmap, frameName, false, new ImageExporter.ExportCallback() {
                @Override
                public void onExported(File imageFile) {
                    System.out.println("PATH==" + imageFile);
                    savedPaths.add(imageFile.getAbsoluteFile().toString());
                }
            });
            return null;
        }

    }
}
