/*
 * Builds a welcome screen entirely in code: a ConstraintLayout with a top banner ad, a centered
 * image, a bold heading and a second text line stacked below it, plus a bottom banner ad with a
 * small clickable navigation label above its end edge. setResource must run before onCreateView,
 * which reads the image path, texts and listener from the fields it fills; otherwise those fields
 * are still null when read. Image and heading sizes scale with screen width, and both ads are
 * requested as soon as the view is built.
 */
package ad.compat.view;

import ad.Config;
import ad.Util;
import ad.def.Platform;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class WelcomeViewFragment extends Fragment {

  private String imagePath;
  private String firstText;
  private String secondText;
  private String navigationText;
  private View.OnClickListener navigationClickListener;

  /**
   * View ids, used both in setId and as the targets of ConstraintSet connections; each must stay
   * unique among the root's children, since constraints find views by id.
   */
  public final int CONTAINER = 1;
  public final int IMAGE_VIEW = 3;
  public final int TEXT_VIEW1 = 4;
  public final int TEXT_VIEW2 = 5;
  public final int BOTTOM_AD_VIEW = 6;
  public final int TEXT_NAVIGATION = 7;
  public final int TOP_AD_VIEW = 8;

  @Override
  public View onCreateView(
    LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    Context context = inflater.getContext();

    ConstraintLayout.LayoutParams rootViewLayoutParams = new ConstraintLayout.LayoutParams(
      ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);


    ConstraintLayout rootView = new ConstraintLayout(context);
    rootView.setId(CONTAINER);
    rootView.setLayoutParams(rootViewLayoutParams);


    FrameLayout topAdContainer = new FrameLayout(context);
    topAdContainer.setId(TOP_AD_VIEW);

    ConstraintLayout.LayoutParams adContainerLayoutParams = new ConstraintLayout.LayoutParams(
      ConstraintLayout.LayoutParams.MATCH_PARENT,
      ConstraintLayout.LayoutParams.WRAP_CONTENT);
    // The image is connected to this container's bottom, so this margin is the gap between the top
    // ad and the image.
    adContainerLayoutParams.bottomMargin = Util.dpiToPixels(context, 8);

    rootView.addView(topAdContainer, adContainerLayoutParams);

    AdView topAdView = new AdView(context);
    topAdView.setAdSize(AdSize.SMART_BANNER);
    // The AdMob unit id comes from Config under the key "welcome_ad_top".
    topAdView.setAdUnitId(Config.getPlatformAdInfo(Platform.ADMOB, "welcome_ad_top").platformAdId);
    topAdContainer.addView(topAdView, new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    // The request starts during view creation, before the fragment's view is on screen.
    topAdView.loadAd(new AdRequest.Builder().build());


    DisplayMetrics dm = getResources().getDisplayMetrics();
    int width = dm.widthPixels;

    // All sizes derive from screen width by shifts; for a 1080 px-wide screen the image is 270 px
    // square, horizontal padding is 33 px and vertical padding is 33 >> 2 = 8 px.
    int imageSize = dm.widthPixels >> 2;
    int textViewHorizontalPadding = width >> 5;
    int textViewVerticalPadding = textViewHorizontalPadding >> 2;

    ImageView imageView = new ImageView(context);
    imageView.setId(IMAGE_VIEW);
    // These caps bound how the drawable is scaled; the view itself is sized imageSize square when
    // added below.
    imageView.setMaxHeight(imageSize);
    imageView.setMaxWidth(imageSize);
    Util.setImageViewDrawableFromAsset(context, imageView, imagePath);

    rootView.addView(imageView, imageSize, imageSize);


    //Add the TextView1
    TextView textView1 = new TextView(context);
    TextPaint tp = textView1.getPaint();
    tp.setFakeBoldText(true);
    // A TextPaint takes its size in raw pixels, so the heading is 1/16 of the width, e.g. 67 px at
    // 1080 px, regardless of the user's font scale.
    float textSize = width >> 4;
    tp.setTextSize(textSize);
    textView1.setPadding(textViewHorizontalPadding, textViewVerticalPadding, textViewHorizontalPadding, textViewVerticalPadding);
    textView1.setId(TEXT_VIEW1);
    textView1.setText(firstText);
    // Added with the layout's default params, so its position comes only from the ConstraintSet
    // below.
    rootView.addView(textView1);


    //Add the TextView2
    TextView textView2 = new TextView(context);
    textView2.setId(TEXT_VIEW2);
    textView2.setText(secondText);
    textView2.setPadding(textViewHorizontalPadding, textViewVerticalPadding, textViewHorizontalPadding, textViewVerticalPadding);
    // Keeps the default text size, unlike the heading.
    rootView.addView(textView2);


    //Add ad view

    FrameLayout adContainer = new FrameLayout(context);
    adContainer.setId(BOTTOM_AD_VIEW);

    adContainerLayoutParams = new ConstraintLayout.LayoutParams(
      ConstraintLayout.LayoutParams.MATCH_PARENT,
      ConstraintLayout.LayoutParams.WRAP_CONTENT);
    // The bottom ad is pinned to the root's bottom, so this margin lifts it 8 dp off the edge.
    adContainerLayoutParams.bottomMargin = Util.dpiToPixels(context, 8);

    rootView.addView(adContainer, adContainerLayoutParams);

    AdView adView = new AdView(context);
    adView.setAdSize(AdSize.SMART_BANNER);
    adView.setAdUnitId(Config.getPlatformAdInfo(Platform.ADMOB, "welcome_ad_bottom").platformAdId);
    adContainer.addView(adView, new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    adView.loadAd(new AdRequest.Builder().build());


    // Add navigation text
    TextView navigationTextView = new TextView(context);
    navigationTextView.setId(TEXT_NAVIGATION);
    navigationTextView.setText(navigationText);
    // In sp, so the label follows the user's font-size setting.
    navigationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    navigationTextView.setOnClickListener(navigationClickListener);

    ConstraintLayout.LayoutParams navigationViewParams = new ConstraintLayout.LayoutParams(
      ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

    // Keeps the label 8 dp above the bottom ad it is connected to.
    navigationViewParams.bottomMargin = Util.dpiToPixels(context, 8);
    navigationViewParams.rightMargin = Util.dpiToPixels(context, 12);

    rootView.addView(navigationTextView, navigationViewParams);


    //config object
    ConstraintSet constraintSet = new ConstraintSet();
    // clone copies each current child's layout params, including the sizes and margins set above,
    // so every view must already be added; applyTo would otherwise drop them.
    constraintSet.clone(rootView);

    // The top group forms a column from the root's top: ad, then image, heading and second text,
    // each connected below the previous one.
    constraintSet.connect(TOP_AD_VIEW, ConstraintSet.TOP, rootView.getId(), ConstraintSet.TOP);
    constraintSet.centerHorizontally(IMAGE_VIEW, rootView.getId());
    constraintSet.connect(IMAGE_VIEW, ConstraintSet.TOP, TOP_AD_VIEW, ConstraintSet.BOTTOM);
    constraintSet.connect(TEXT_VIEW1, ConstraintSet.TOP, IMAGE_VIEW, ConstraintSet.BOTTOM);
    constraintSet.connect(TEXT_VIEW2, ConstraintSet.TOP, TEXT_VIEW1, ConstraintSet.BOTTOM);
    constraintSet.centerHorizontally(TEXT_VIEW1, rootView.getId());
    constraintSet.centerHorizontally(TEXT_VIEW2, rootView.getId());

    // The bottom group is anchored from the root's bottom independently of the top column.
    constraintSet.connect(BOTTOM_AD_VIEW, ConstraintSet.BOTTOM, rootView.getId(), ConstraintSet.BOTTOM);
    constraintSet.connect(TEXT_NAVIGATION, ConstraintSet.BOTTOM, BOTTOM_AD_VIEW, ConstraintSet.TOP);

    // Aligning ends places the label over the bottom ad's end side, e.g. the right in
    // left-to-right layouts.
    constraintSet.connect(TEXT_NAVIGATION, ConstraintSet.END, BOTTOM_AD_VIEW, ConstraintSet.END);

    //now set the config
    constraintSet.applyTo(rootView);

    // The root is not added to container; the fragment framework attaches the returned view.
    return rootView;
  }

  /**
   * Pass views data to render to this fragment
   *
   * @param imagePath            Asset path of the image to insert
   * @param text1                The first text view text
   * @param text2                The second text view text
   * @param navigationText       The navigation text view text
   * @param navigationClickListener The navigation text view click listener
   */
  public void setResource(
    String imagePath,
    String text1,
    String text2,
    String navigationText,
    View.OnClickListener navigationClickListener) {

    // Only stores values; the fields are read in onCreateView, so a call after the view exists
    // does not change what is shown.
    this.imagePath = imagePath;
    this.firstText = text1;
    this.secondText = text2;
    this.navigationText = navigationText;
    this.navigationClickListener = navigationClickListener;
  }
}
