/*
 * Exercises the shared custom views under Robolectric by building them in code or from attribute
 * sets, measuring or laying them out, and checking drawables, sizes and flags. The image loader is
 * a process-wide singleton, so it is destroyed after every test and maskImage starts it again with
 * default settings before downloading. The exactly and layOut helpers give each view a fixed size.
 * One test covers each widget family: loading images, uniform-to-fill sizing, masked images, the
 * aspect view, the rating bar and the strike-through text view.
 */
package pl.quanenex.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pl.quanenex.commons.widget.AspectView;
import pl.quanenex.commons.widget.image.CircleLoadingImage;
import pl.quanenex.commons.widget.image.DownloadBackgroundListener;
import pl.quanenex.commons.widget.image.LoadingImage;
import pl.quanenex.commons.widget.image.MaskImage;
import pl.quanenex.commons.widget.ratingbar.CustomRatingBar;
import pl.quanenex.commons.widget.textview.FontableTextView;
import pl.quanenex.durszlak.AppTestBase;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void releaseImageLoader() {
        // The next test's app then starts the loader with its own settings and cache folder.
        ImageLoader.getInstance().destroy();
    }

    /**
     * An EXACTLY spec makes the view take this size regardless of its content.
     */
    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * Measuring must come before layout; tests call this to trigger whatever the view does when it
     * is laid out.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(exactly(width), exactly(height));
        view.layout(0, 0, width, height);
    }

    @Test
    public void loadingImagesKeepTheirOwnImages() {
        // An image given without a url stays when the view is laid out.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        LoadingImage image = new LoadingImage(context);
        image.addImageToLayout(bitmap);
        layOut(image, 100, 100);
        // Checks the very bitmap given, not a copy or a replacement drawable.
        assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        CircleLoadingImage circle = new CircleLoadingImage(context);
        circle.addImageToLayout(bitmap);
        layOut(circle, 100, 100);
        // The circle variant shows its image in an inner ImageView, so the drawable is read from
        // there.
        ImageView inner = circle.findViewById(R.id.image_view_id);
        assertSame(bitmap, ((BitmapDrawable) inner.getDrawable()).getBitmap());

        // Each failed view shows a default image of its own.
        LoadingImage first = new LoadingImage(context);
        LoadingImage second = new LoadingImage(context);
        first.onLoadingFailed("a", first, null);
        second.onLoadingFailed("b", second, null);
        // A drawable keeps one callback, the view that last took it; had both views shared one
        // default drawable, its callback would be the second view and this check would fail.
        assertSame(first, first.getDrawable().getCallback());
        CircleLoadingImage firstCircle = new CircleLoadingImage(context);
        CircleLoadingImage secondCircle = new CircleLoadingImage(context);
        firstCircle.onLoadingFailed("a", firstCircle, null);
        secondCircle.onLoadingFailed("b", secondCircle, null);
        ImageView firstInner = firstCircle.findViewById(R.id.image_view_id);
        // Same check for the circle variant, on its inner ImageView.
        assertSame(firstInner, firstInner.getDrawable().getCallback());
    }

    @Test
    public void uniformToFillImageFillsTheWidthWhenNoHeightIsOffered() {
        LoadingImage image = new LoadingImage(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.uniformToFill, "true").build());
        image.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        image.measure(exactly(300), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, image.getMeasuredWidth());
        // A 400 x 200 bitmap fitted to 300 wide keeps its 2:1 ratio: 300 * 200 / 400 = 150.
        assertEquals(150, image.getMeasuredHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void maskImage() {
        // The loader outlives each test's app and its cache folder, so it starts anew here.
        ImageLoader.getInstance().destroy();
        // The default configuration is enough for loading a drawable resource, the only kind this
        // test uses.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // A downloaded image reaches the listener whole.
        Bitmap[] downloaded = new Bitmap[1];
        MaskImage image = new MaskImage(context);
        // The one-slot array lets the anonymous listener hand the bitmap out, since captured
        // locals must stay effectively final.
        image.setDownloadBackgroundListener(new DownloadBackgroundListener() {
            @Override
            public void onBackgroundDownloadSuccess(Bitmap original) {
                downloaded[0] = original;
            }

            @Override
            public void onBackgroundDownloadFailed() {
            }
        });
        image.setMask("drawable://" + R.drawable.ic_launcher, R.drawable.circle_white_bg);
        // The loader delivers through the main looper, which waitUntil keeps idling.
        AppTestBase.waitUntil(() -> downloaded[0] != null);
        assertFalse(downloaded[0].isRecycled());

        // From XML it shows the masked image, and a missing attribute is reported.
        MaskImage inflated = new MaskImage(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.content, "@drawable/ic_launcher")
                .addAttribute(R.attr.mask, "@drawable/circle_white_bg")
                .addAttribute(R.attr.maskBackground, "@drawable/shadow_small_2").build());
        assertNotNull(inflated.getDrawable());
        // Content alone, without a mask, must be refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new MaskImage(context, Robolectric
                .buildAttributeSet().addAttribute(R.attr.content, "@drawable/ic_launcher").build()));
    }

    @Test
    public void aspectViewFitsItsChildrenToTheAspectHeight() {
        AspectView view = new AspectView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectX, "16").addAttribute(R.attr.aspectY, "9").build());
        View child = new View(context);
        view.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.measure(exactly(320), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        // 16:9 at 320 wide gives 320 * 9 / 16 = 180, well under the 1000 AT_MOST cap, and the
        // MATCH_PARENT child is measured to the same height.
        assertEquals(180, view.getMeasuredHeight());
        assertEquals(180, child.getMeasuredHeight());
    }

    @Test
    public void ratingBarShowsTheRatingSet() {
        CustomRatingBar bar = new CustomRatingBar(context, Robolectric.buildAttributeSet().build());
        bar.setRating(5);
        // Lowering from 5 to 2 must switch the upper three stars back off, so the loop expects
        // star_on only for indexes 0 and 1.
        bar.setRating(2);
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 2 ? R.drawable.star_on : R.drawable.star_off,
                    shadowOf(bar.getChildAt(i).getBackground()).getCreatedFromResId());
        }
        // Built without an attribute set, the bar still creates its five stars.
        CustomRatingBar coded = new CustomRatingBar(context);
        coded.setRating(3);
        assertEquals(5, coded.getChildCount());
    }

    @Test
    public void strikeOffKeepsTheOtherPaintFlags() {
        // A plain TextView's flags are the baseline, so the fontable view must add none of its
        // own.
        int plain = new TextView(context).getPaintFlags();
        FontableTextView view = new FontableTextView(context);
        assertEquals(plain, view.getPaintFlags());
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        view.setStrike(true);
        view.setStrike(false);
        // Clearing the strike must drop only that flag and leave the underline set before it.
        assertEquals(plain | Paint.UNDERLINE_TEXT_FLAG, view.getPaintFlags());
    }
}
