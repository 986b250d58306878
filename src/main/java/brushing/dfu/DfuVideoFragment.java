/*
 * Plays a bundled video on a TextureView with ten tappable feature markers over it, and opens
 * overlays that describe each feature or page through six brush-head types. initUiOnViewCreated
 * runs bindViews before setupBrushHeadButtons, because the second step uses videoView, which the
 * first step finds. The player is built in onSurfaceTextureAvailable, either when the surface
 * first appears or from a 700 ms retry posted in onResume, and releasePlayer tears it down in
 * onStop and onDestroy. Two overlay holders share the screen: dfuDialogHolder holds the feature
 * detail card and viewPagerDialogHolder holds the brush-head pager. Back presses, touches on the
 * video and close buttons switch between the two holders.
 */
package brushing.dfu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.philips.cdp.ohc.tuscany.BaseFragment;
import com.philips.cdp.ohc.tuscany.coco.inapppurchase.ShopForProductsFragment;
import com.philips.cdp.ohc.tuscany.menu.product_details.dfu.tuscany.OnboardingCustomViewPager;
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.XButton;
import com.philips.cdp.ohc.tuscany.views.XDotNavigationIndicator;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.ohc.sonicpro.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.elvivik.support.DeviceFeatureUtils;
import app.elvivik.support.NumberFormatter;
import app.elvivik.support.OnboardingNavUtils;
import app.di.AppKoinModules;
import app.systembar.SystemBarStyle;
import browser2.BrowserDialogFragment;
import transformer.DepthPageTransformer;

/**
 * The fragment is its own listener for surface, player, click and touch events, so the markers,
 * the video view and the player all call back into this one instance and share its fields.
 */
@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
public class DfuVideoFragment extends BaseFragment implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        View.OnClickListener, View.OnTouchListener{

    private static final String TAG = "DFUVideoFragment";

    // Feature bodies and titles, indexed by the position that showDetail reads from a marker's tag
    // and filled by loadStringArrays.
    private String[] bodyTexts;
    private String[] titleTexts;
    private ImageView backButtonImage;
    private MediaPlayer mediaPlayer;
    private XButton nextButton;
    private LinearLayout detailContainer;
    private LinearLayout videoLinkLayout;
    private TextureView videoView;
    private RelativeLayout dfuDialogHolder;
    private RelativeLayout viewPagerDialogHolder;
    private Handler uiHandler;

    // Mode titles and contents are paired by index: showDetail walks modeTitles, so modeContents
    // needs at least as many entries.
    private String[] modeTitles;
    private String[] modeContents;

    private ImageView forwardArrow ;
    private ImageView backArrow;

    // Set to 6 when the brush-head pager is built; updateNavArrows uses it to find the last page.
    private int pageCount;
    // The detail card frame is inflated once in setupBrushHeadButtons, then removed from and added
    // back to dfuDialogHolder each time a detail is shown.
    private FrameLayout customDialogView;
    private Label dfuTitle;

    // Analytics event names indexed by feature position, one entry for each of the ten markers.
    private final String[] brushHeadNames = {
            "DFU:Battery indicator",
            "DFU:Brush modes",
            "DFU:Intensity levels",
            "DFU:Brush pacer",
            "DFU:Smart sensor suite & Bluetooth",
            "DFU:Smart Timer",
            "DFU:Pressure Sensor",
            "DFU:Simple click-on design",
            "DFU:Engineered to maximize Sonic Motion",
            "DFU:Reminder Bristles"
    };

    // Set by onPrepared and cleared by releasePlayer; playWhenReady only starts playback while it
    // is true.
    private boolean playerReady = false;

    // Shared by the page listener and the arrow handlers. Both arrows change it before moving the
    // pager, and onPageSelected writes the same value again.
    private int currentPage = 0;

    // Holds the ten markers in order 0 to 9; onClick reads a marker's tag by this index.
    private List<ImageView> dotViews = new ArrayList<>();

    // Only in right-to-left locales, animates to the last page, for example item 5 of 6.
    // requireNonNull throws if the pager has no adapter yet, so this must run after setAdapter.
    private void scrollToLastPage(OnboardingCustomViewPager pager) {
        if (NumberFormatter.INSTANCE.isRtlLocale()) {
            pager.setCurrentItem(Objects.requireNonNull(pager.getAdapter()).getCount() - 1, true);
        }
    }

    // Called by showDetail so no marker takes a tap while a detail card is open; hideDetailDialog
    // undoes it.
    private void disableDotClicks() {
        for (int i = 0; i < dotViews.size(); i++) {
            dotViews.get(i).setClickable(false);
        }
    }

    private void enableDotClicks() {
        for (int i = 0; i < dotViews.size(); i++) {
            dotViews.get(i).setClickable(true);
        }
    }

    // Only onPageSelected does any work. It keeps currentPage, the arrows and the two labels in
    // step with the page, so titles and bodies need at least as many entries as the pager has
    // pages.
    private final ViewPager.OnPageChangeListener createPageChangeListener(final Label titleLabel, final Label bodyLabel, final String[] titles, final String[] bodies) {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                TuscanyLog.d(TAG, "onPageScrollStateChanged");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                TuscanyLog.d(TAG, "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the arrow handlers in step when the user swipes instead of tapping an
                // arrow.
                currentPage = position;
                updateNavArrows(position);
                titleLabel.setText(titles[position]);
                bodyLabel.setText(bodies[position]);
            }
        };
    }


    // Shows the exception's toString text; does nothing once the fragment is detached.
    private void showErrorDialog(Throwable e) {
        if(getActivity() == null)
            return;
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());
        dlgBuilder.setTitle("Exception!")
                .setMessage(e.toString())
                .setPositiveButton("OK", null)
                .show();
    }

    // The listener reads the pager's page when the button is clicked, not when it is bound.
    private void bindShopButton(final OnboardingCustomViewPager pager, FrameLayout customDialogView) {
        ((XButton) customDialogView.findViewById(R.id.shopButton)).setOnClickListener(v -> openShopUrl(pager, v));
    }

    // The back arrow starts hidden; the manual onPageSelected call in showBrushHeadsDialog then
    // sets both arrows for the real starting page.
    private void setupNavArrows(FrameLayout customDialogView, int[] drawables, final OnboardingCustomViewPager pager) {
        // Arrow click listeners
        forwardArrow = customDialogView.findViewById(R.id.img_forward);
        backArrow    = customDialogView.findViewById(R.id.img_backword);
        backArrow.setVisibility(View.GONE);
        forwardArrow.setOnClickListener(v -> showNextPage(drawables, pager, v));
        backArrow.setOnClickListener(v -> showPreviousPage(pager, v));
    }

    // INVISIBLE keeps each marker's place in the layout, so the staggered reveal in
    // onSurfaceTextureAvailable does not shift the other views.
    private void hideDots() {
        for (int i = 0; i < dotViews.size(); i++) {
            dotViews.get(i).setVisibility(View.INVISIBLE);
        }
    }

    // The string resource is the default; onVideoUrlLoaded replaces it only with a non-empty
    // looked-up value.
    private String videoUrl = null;
    // The fallback is set before the lookup, so shareVideoLink has a URL even if the lookup never
    // answers.
    private void loadVideoUrl() {
        videoUrl = getString(R.string.brushing_video_url);
        ProductConfigUtils.getProductUrl("tuscany.dfu.video", this::onVideoUrlLoaded, null);

    }

    // Starts the URL lookup, finds the views used later and wires the back and share controls.
    private void bindViews(View rootView) {
        loadVideoUrl();
        nextButton = rootView.findViewById(R.id.nextButton);
        dfuTitle = rootView.findViewById(R.id.dfu_title);
        videoLinkLayout = rootView.findViewById(R.id.brushVideoLinkLayout);
        backButtonImage = rootView.findViewById(R.id.brush_dfu_backButtonImageView);
        dfuDialogHolder = rootView.findViewById(R.id.dfuDialogeHolder);
        viewPagerDialogHolder = rootView.findViewById(R.id.dfuViewpagerDialogeHolder);
        videoView = rootView.findViewById(R.id.videoView);
        backButtonImage.setOnClickListener(this::onBackClick);
        videoLinkLayout.setOnClickListener(this::onVideoLinkClick);
    }

    // Needs bindViews to have run, because its last lines set up videoView. It also creates
    // uiHandler, which showViewDelayed needs.
    private void setupBrushHeadButtons(View rootView) {
        loadStringArrays();

        uiHandler = new Handler(Looper.getMainLooper());

        ImageView btnDfuImage0 = rootView.findViewById(R.id.btn_dfu_image_0);
        ImageView btnDfuImage1 = rootView.findViewById(R.id.btn_dfu_image_1);
        ImageView btnDfuImage2 = rootView.findViewById(R.id.btn_dfu_image_2);
        ImageView btnDfuImage3 = rootView.findViewById(R.id.btn_dfu_image_3);
        ImageView btnDfuImage4 = rootView.findViewById(R.id.btn_dfu_image_4);
        ImageView imgBrush5 = rootView.findViewById(R.id.btn_dfu_image_5);
        ImageView imgBrush6 = rootView.findViewById(R.id.btn_dfu_image_6);
        ImageView imgBrush7 = rootView.findViewById(R.id.btn_dfu_image_7);
        ImageView imgBrush8 = rootView.findViewById(R.id.btn_dfu_image_8);
        ImageView imgBrush9 = rootView.findViewById(R.id.btn_dfu_image_9);

        dotViews.clear();
        dotViews.add(btnDfuImage0);
        dotViews.add(btnDfuImage1);
        dotViews.add(btnDfuImage2);
        dotViews.add(btnDfuImage3);
        dotViews.add(btnDfuImage4);
        dotViews.add(imgBrush5);
        dotViews.add(imgBrush6);
        dotViews.add(imgBrush7);
        dotViews.add(imgBrush8);
        dotViews.add(imgBrush9);

        // Every marker routes to onClick, which tells markers apart by view id.
        setDotClickListeners(dotViews);

        // Inflates custom_dialog into customDialogView and keeps its addDialogView child as
        // detailContainer, the layout that addDetailCard appends cards to.
        detailContainer = (LinearLayout) (this.customDialogView = (FrameLayout) ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_dialog, null, false))
                .findViewById(R.id.addDialogView);

        this.customDialogView.findViewById(R.id.dialogCloseButton).setOnClickListener(this::onDetailCloseClick);

        this.videoView.setVisibility(View.VISIBLE);
        // Registers this fragment for the surface callbacks that create the player.
        this.videoView.setSurfaceTextureListener(this);
        // Taps on the video close an open detail card through onTouch.
        this.videoView.setOnTouchListener(this);

    }

    private void openAboutPage(String value) {
        if (getActivity() != null) {
            AppKoinModules.INSTANCE.getDependencies().getMainActivity().showFragment(
                    BrowserDialogFragment.Companion.newInstance(value, R.string.HMBG_MENU_PROFILE_ABOUT_ME)
            );
        }
    }


    // Six slugs in the same order as the six pager drawables; openShopUrl indexes this array by
    // the current page.
    private String[] productSlugs = {
            "adaptiveclean",
            "diamondclean",
            "intercare",
            "gumhealth",
            "plaquecontrol",
            "tonguecare"
    };

    // On page 2 the lookup key is "intercare". The resolved value opens in a browser dialog, and
    // the third argument is passed to the lookup as its default.
    private void openShopUrl(final OnboardingCustomViewPager pager, View v) {
        int position = pager.getCurrentItem(); // Get current page
        // The position comes straight from the pager, so a seventh page would index past the end
        // of productSlugs.
        ProductConfigUtils.getProductUrl(productSlugs[position], value -> openAboutPage(value), "https://www.shop.example");
    }

    // With six drawables the limit is 5. On page 5 the tap does nothing; on page 2, currentPage
    // becomes 3 before the pager moves.
    private void showNextPage(int[] drawables, final OnboardingCustomViewPager pager, View v) {
        if (currentPage < drawables.length - 1) {
            pager.setCurrentItem(++currentPage);
        }
    }

    // Stops at page 0, so a tap on the first page has no effect.
    private void showPreviousPage(final OnboardingCustomViewPager pager, View v) {
        if (currentPage > 0) {
            pager.setCurrentItem(--currentPage);
        }
    }

    // An empty or null result leaves the earlier URL in place.
    private void onVideoUrlLoaded(String value) {
        if (!TextUtils.isEmpty(value)) videoUrl = value;
    }

    private void onBackClick(View v) {
        // The on-screen back button goes through the same path as handleBackPress.
        handleBackPress();
    }

    private void onVideoLinkClick(View v) {
        shareVideoLink();
    }

    private void onDetailCloseClick(View v) {
        hideDetailDialog();
    }

    // Set true in onResume and cleared when onSurfaceTextureAvailable starts. The delayed retry
    // only acts if the surface callback has not run since the resume.
    private boolean resumePending = false;

    // Created fresh on each resume; onStop removes the pending retry from it.
    private Handler resumeHandler;

    // Kept in a final field so the same instance is posted in onResume and removed in onStop.
    private final Runnable resumeRunnable = this::resumeVideoSurface;

    // Runs the surface setup again on the TextureView's existing texture. requireNonNull throws if
    // the view has no texture yet.
    private void resumeVideoSurface() {
        if (resumePending) {
            onSurfaceTextureAvailable(Objects.requireNonNull(videoView.getSurfaceTexture()), videoView.getWidth(), videoView.getHeight());
        }
    }

    private void onDetailLinkClick(View v) {
        // Opens the pager at currentPage, the last pager page seen, or 0 before the pager has been
        // opened.
        showBrushHeadsDialog(currentPage);
    }

    private void onBrushDialogCloseClick(View v) {
        hideBrushDialog();
        // hideBrushDialog already sets this listener again; this line sets the same one.
        videoView.setOnTouchListener(this);
    }

    // Turns the current videoUrl into a share link and shows it; does nothing while the fragment
    // is detached.
    private void shareVideoLink() {
        Context ctx = getContext();
        if (ctx == null) return;
        String whatsAppShareUrl = ConnectedProductHelper.buildShareUrl(videoUrl, ctx);
        OnboardingNavUtils.showMessage(ctx, whatsAppShareUrl);
    }

    // Reads all four arrays at once; showDetail and addDetailCard index them later by feature
    // position.
    private void loadStringArrays() {
        bodyTexts = getResources().getStringArray(R.array.dfu_body);
        titleTexts = getResources().getStringArray(R.array.dfu_title);
        modeTitles = getResources().getStringArray(R.array.modes);
        modeContents = getResources().getStringArray(R.array.modes_content);
    }

    public static DfuVideoFragment newInstance() {
        return new DfuVideoFragment();
    }

    // The brush-head pager wins over the detail card, because the card can sit invisible under an
    // open pager. With neither overlay open, the fragment pops itself off the back stack.
    private void handleBackPress() {
        if (dfuDialogHolder.getVisibility() == View.VISIBLE ||
                viewPagerDialogHolder.getVisibility() == View.VISIBLE
        ) {
            if (viewPagerDialogHolder.getVisibility() == View.VISIBLE) {
                hideBrushDialog();
            } else {
                hideDetailDialog();
            }
        } else {
            getParentFragmentManager().popBackStackImmediate();
        }
    }

    // Logs instead of starting when onPrepared has not yet marked the player ready.
    private void playWhenReady() {
        if (playerReady) {
            startPlayback();
        } else {
            TuscanyLog.e(TAG, "not ready to playback yet");
        }
    }

    // showBrushHeadsDialog sets dfuDialogHolder to INVISIBLE rather than GONE, so closing the
    // pager makes the detail card under it visible again. The touch listener that was removed when
    // the pager opened is set back.
    private void hideBrushDialog() {
        viewPagerDialogHolder.removeAllViews();
        viewPagerDialogHolder.setVisibility(View.GONE);
        dfuDialogHolder.setVisibility(View.VISIBLE);
        videoView.setOnTouchListener(this);

    }

    // Empties the card, takes the shared frame out of the holder so showDetail can add it again,
    // and lets the markers take taps again.
    private void hideDetailDialog() {
        detailContainer.removeAllViews();
        dfuDialogHolder.removeView(customDialogView);
        dfuDialogHolder.setVisibility(View.GONE);
        enableDotClicks();
    }

    // Safe to call twice, because both fields are nulled. The player is released before the
    // surface it draws on.
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playerReady = false;
        }
        if (playerSurface != null) {
            playerSurface.release();
            playerSurface = null;
        }
    }

    private Surface playerSurface;

    // Position 8 shows the link that opens the brush-head pager. When the default locale's country
    // is BE or NL, the link is hidden for every position.
    private void addDetailCard(String heading, String body, int position) {
        if (getContext() == null) return;
        LinearLayout dialogView = (LinearLayout) ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dfu_details, null, false);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        if (position == 8) {
            dialogView.findViewById(R.id.dialogLinkLayout).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.dialogLinkLayout).setOnClickListener(this::onDetailLinkClick);
        }

        if ("BE".equalsIgnoreCase(Locale.getDefault().getCountry()) ||
                "NL".equalsIgnoreCase(Locale.getDefault().getCountry())) {
            dialogView.findViewById(R.id.dialogLinkLayout).setVisibility(View.GONE);
        }

        Label title = dialogView.findViewById(R.id.mainHeading_TextView);
        title.setTypeface(null, Typeface.BOLD);
        title.setText(heading);
        ((Label) dialogView.findViewById(R.id.mainHeadingBody_TextView)).setText(body);
        detailContainer.addView(dialogView);
    }

    // The video's touch listener is removed so taps behind the pager cannot close the detail card
    // under it. A new pager is built only when none is showing and the fragment is attached.
    private void showBrushHeadsDialog(int selectedIndex) {
        videoView.setOnTouchListener(null);
        if (dfuDialogHolder.getVisibility() == View.VISIBLE)
            dfuDialogHolder.setVisibility(View.INVISIBLE);
        if (viewPagerDialogHolder.getVisibility() != View.VISIBLE && getContext() != null) {
            final FrameLayout customDialogView = (FrameLayout) ((LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.explore_brush_heads_dialog, null, false);
            final Label titleLabel = customDialogView.findViewById(R.id.elviVikTitleTxt);

            final Label bodyLabel = customDialogView.findViewById(R.id.elviVikContentTxt);

            final XDotNavigationIndicator indicator = customDialogView.findViewById(R.id.brushHeadsCircleIndicator);
            indicator.setCustomView(R.layout.view_dot_navigator_dialog);

            int[] drawables = {
                    R.drawable.img_bh_1_adaptiveclean,
                    R.drawable.img_bh_2_diamondclean,
                    R.drawable.img_bh_3_intercare,
                    R.drawable.img_bh_4_gumhealth,
                    R.drawable.img_bh_5_plaquecontrol,
                    R.drawable.img_bh_6_tonguecare
            };

            // Matches the six drawables; updateNavArrows reads this to find the last page.
            pageCount = 6;

            customDialogView.findViewById(R.id.dialogCloseButton)
                    .setOnClickListener(this::onBrushDialogCloseClick);

            final OnboardingCustomViewPager pager = customDialogView.findViewById(R.id.dfuBrushHeadsViewPager);
            String[] titles = getResources().getStringArray(R.array.brush_head_type_title);
            String[] contents = getResources().getStringArray(R.array.brush_head_type_content);

            // Setup ViewPager
            pager.setAdapter(new BrushHeadPagerAdapter(getContext(), titles, drawables));
            pager.setCurrentItem(selectedIndex);
            pager.setClipChildren(false);
            // Keeps three pages on each side alive, so the depth transformer can draw the
            // neighbouring pages.
            pager.setOffscreenPageLimit(3);
            pager.setPageTransformer(false, new DepthPageTransformer(getContext()));

            ViewPager.OnPageChangeListener pageListener = createPageChangeListener(titleLabel, bodyLabel, titles, contents);
            pager.addOnPageChangeListener(pageListener);

            bindShopButton(pager, customDialogView);
            indicator.setViewPager(pager);

            setupNavArrows(customDialogView, drawables, pager);
            // Without this call the labels stay empty and the back arrow stays hidden until the
            // first swipe.
            pageListener.onPageSelected(pager.getCurrentItem());
            // In right-to-left locales this moves to the last page after the first sync, and the
            // listener then updates the labels again.
            scrollToLastPage(pager);
            // Clears any earlier pager before the new one is attached.
            this.viewPagerDialogHolder.removeAllViews();
            this.viewPagerDialogHolder.addView(customDialogView);
            this.viewPagerDialogHolder.setVisibility(View.VISIBLE);
        }
    }

    // The position comes from a marker's tag, 0 to 9, and indexes brushHeadNames, titleTexts and
    // bodyTexts. The frame is removed before it is added again, because Android's addView throws
    // when a view already has a parent.
    private void showDetail(int position) {
        videoView.setOnTouchListener(this);
        disableDotClicks();
        detailContainer.removeAllViews();
        this.dfuDialogHolder.removeView(this.customDialogView);
        this.dfuDialogHolder.setVisibility(View.VISIBLE);
        this.dfuDialogHolder.addView(this.customDialogView);
        String eventName = brushHeadNames[position];
        AnalyticsTracker.trackAction("sendData", "inAppNotification", eventName);
        // Position 1 shows one card for each brush mode instead of a single feature card.
        if (position == 1) {
            for (int i = 0; i < modeTitles.length; i++) {
                addDetailCard(modeTitles[i], modeContents[i], position);
            }
        } else {
            addDetailCard(titleTexts[position], bodyTexts[position], position);
        }
    }

    // Markers 5 to 8 open their detail card, marker 9 opens the shop fragment, and any other id is
    // ignored.
    private void handleImageClick(int resId) {
        if (resId == R.id.btn_dfu_image_5) {
            int position = Integer.parseInt(dotViews.get(5).getTag().toString());
            showDetail(position);
        } else if (resId == R.id.btn_dfu_image_6) {
            int position = Integer.parseInt(dotViews.get(6).getTag().toString());
            showDetail(position);
        } else if (resId == R.id.btn_dfu_image_7) {
            int position = Integer.parseInt(dotViews.get(7).getTag().toString());
            showDetail(position);
        } else if (resId == R.id.btn_dfu_image_8) {
            int position = Integer.parseInt(dotViews.get(8).getTag().toString());
            showDetail(position);
        } else if (resId == R.id.btn_dfu_image_9) {
            AppKoinModules.INSTANCE.getDependencies().getMainActivity().showFragment(new ShopForProductsFragment());
        }
    }

    // Starts only if the player is not already playing; an IllegalStateException from start is
    // shown in a dialog.
    private void startPlayback() {
        try {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            showErrorDialog(e);
        }
    }

    @Override
    public void bindView(View view) {
        // Only logs; the views are bound in initUiOnViewCreated.
        TuscanyLog.d(TAG, "bindView");
    }

    @Override
    public int getLayoutId() {
        return R.layout.onboarding_dfu;
    }

    @Override
    public String getPageName() {
        // Returns no page name to the base fragment.
        return null;
    }
    @Override
    public SystemBarStyle getSystemBarStyle() {
        return new SystemBarStyle(R.color.white, true,
                R.color.navigation_bar_color, false, R.color.white, true);
    }
    @Override
    public void initUiOnViewCreated() {
        bindViews(rootView);
        setupBrushHeadButtons(rootView);
    }
    // Markers 0 to 4 are handled here and the rest go to handleImageClick. Each tag is parsed as
    // an int, so a tag "3" gives position 3, and a tag that is not a number throws
    // NumberFormatException.
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.btn_dfu_image_0) {
            int position = Integer.parseInt(dotViews.get(0).getTag().toString());
            this.showDetail(position);
        } else if (resId == R.id.btn_dfu_image_1) {
            int position = Integer.parseInt(dotViews.get(1).getTag().toString());
            this.showDetail(position);
        } else if (resId == R.id.btn_dfu_image_2) {
            int position = Integer.parseInt(dotViews.get(2).getTag().toString());
            this.showDetail(position);
        } else if (resId == R.id.btn_dfu_image_3) {
            int position = Integer.parseInt(dotViews.get(3).getTag().toString());
            this.showDetail(position);
        } else if (resId == R.id.btn_dfu_image_4) {
            int position = Integer.parseInt(dotViews.get(4).getTag().toString());
            this.showDetail(position);
        } else{
            handleImageClick(resId);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        TuscanyLog.i(TAG, "onCompletion called");
    }

    // The player is released first. Each overlay is closed only if the holder exists and is
    // visible, so the method also works when the view was never bound.
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.releasePlayer();
        if (viewPagerDialogHolder != null && viewPagerDialogHolder.getVisibility() == View.VISIBLE) {
            hideBrushDialog();
        }
        if (dfuDialogHolder != null && dfuDialogHolder.getVisibility() == View.VISIBLE) {
            hideDetailDialog();
        }
    }

    // stop can throw when the player was never started; reset still runs after that and puts the
    // player back to idle. releasePlayer in onStop frees it later.
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                TuscanyLog.e(TAG, "IllegalStateException occurred: " + e.getMessage());
            }
            mediaPlayer.reset();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        TuscanyLog.i(TAG, "prepared");
        this.playerReady = true;
        this.playWhenReady();
    }

    // Control visibility is refreshed on every resume. The surface setup is retried after 700 ms,
    // in case the TextureView's availability callback does not come again on return.
    @Override
    public void onResume() {
        super.onResume();
        refreshControls();
        this.resumePending = true;
        resumeHandler = new Handler(Looper.getMainLooper());
        resumeHandler.postDelayed(resumeRunnable, 700);
    }

    // Frees the player and drops a retry that has not run yet, so it cannot rebuild playback after
    // the stop.
    @Override
    public void onStop() {
        super.onStop();
        this.releasePlayer();
        if (resumeHandler != null) {
            resumeHandler.removeCallbacks(resumeRunnable);
        }
    }

    // resumePending is cleared first so a queued retry does nothing. Any earlier player and
    // surface are released, so running this again does not leak them.
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.resumePending = false;

        if (getActivity() != null) {
            releasePlayer();
            Surface surfaceObj = new Surface(surface);
            playerSurface = surfaceObj;
            // The markers are hidden while the player is built, then revealed one by one below.
            hideDots();

            try {
                mediaPlayer = new MediaPlayer();
                Uri videoUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131951624");
                mediaPlayer.setDataSource(getActivity(), videoUri);
                mediaPlayer.setSurface(surfaceObj);
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                // prepare is synchronous; the listeners are registered after it returns.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
                // Keeps the screen on while the video plays.
                mediaPlayer.setScreenOnWhilePlaying(true);
            } catch (IllegalStateException e) {
                TuscanyLog.e(TAG, "IllegalStateException occurred: " + e.getMessage());
            } catch (IllegalArgumentException e) {
                TuscanyLog.e(TAG, "IllegalArgumentException occurred: " + e.getMessage());
            } catch (IOException e) {
                TuscanyLog.e(TAG, "IOException occurred: " + e.getMessage());
            }

            // Marker i is shown after (i + 1) * 100 ms: marker 0 at 100 ms and marker 9 at 1000
            // ms. The reveal still runs when player setup failed and was logged.
            for (int i = 0; i < dotViews.size(); i++) {
                showViewDelayed(dotViews.get(i), (i + 1) * 100);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        TuscanyLog.d(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        TuscanyLog.d(TAG, "onSurfaceTextureUpdated");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.dfuDialogHolder.getVisibility() == View.VISIBLE) {
            this.hideDetailDialog();
        }
        return true;
    }

    // Attaches this fragment as the click listener of each view in the given list.
    public void setDotClickListeners(List<ImageView> dotViews) {
        for (int i = 0; i < dotViews.size(); i++) {
                dotViews.get(i).setOnClickListener(this);
        }
    }

    // The net result: on page 0 only the forward arrow shows, on the last page only the back arrow
    // shows, and on any middle page both show. With pageCount 6, page 3 shows both arrows.
    public void updateNavArrows(int position) {

        if (position > 0) {
            backArrow.setVisibility(View.VISIBLE);
            if(position < pageCount - 1)
                forwardArrow.setVisibility(View.VISIBLE);
        }

        if (position < pageCount - 1) {
            forwardArrow.setVisibility(View.VISIBLE);
            if(position > 0)
                backArrow.setVisibility(View.VISIBLE);
        }

        if (position == 0) {
            backArrow.setVisibility(View.GONE);
            forwardArrow.setVisibility(View.VISIBLE);
        }
        if(position == pageCount - 1){
            forwardArrow.setVisibility(View.GONE);
            backArrow.setVisibility(View.VISIBLE);
        }
    }


    // Shows the back button, title and share link on every resume. The next button is shown only
    // while onboarding is not complete.
    public void refreshControls() {
        backButtonImage.setVisibility(View.VISIBLE);
        dfuTitle.setVisibility(View.VISIBLE);
        videoLinkLayout.setVisibility(View.VISIBLE);
        if(DeviceFeatureUtils.isOnboardingComplete(getContext())) {
            nextButton.setVisibility(View.GONE);
        }
        else{
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void unbindView() {
        TuscanyLog.d(TAG, "unbindView");
    }

    // Posts to uiHandler, which setupBrushHeadButtons creates, so this must not run before that
    // method.
    public void showViewDelayed(View view, int delayMillis) {
        uiHandler.postDelayed(() -> {
            view.setVisibility(View.VISIBLE);
        }, delayMillis);
    }

}
