package brushing.dfu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * One page per brush head type: its picture, described by its title. The titles and drawables are
 * matched by position, so both arrays must have the same length.
 */
public class BrushHeadPagerAdapter extends PagerAdapter {
    private final Context context;
    private final String[] titles;
    private final int[] drawables;

    public BrushHeadPagerAdapter(Context context, String[] titles, int[] drawables) {
        this.context = context;
        this.titles = titles;
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawables[position]);
        imageView.setContentDescription(titles[position]);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
