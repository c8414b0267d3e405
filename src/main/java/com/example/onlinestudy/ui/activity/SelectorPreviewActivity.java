/*
 * Full-screen, swipeable preview of a list of image URLs, opened through start() with the list, a
 * starting index and whether deletion is allowed. onCreate reads these extras, initViews attaches
 * a PreviewPagerAdapter that loads each page into a PhotoView with Glide, and setupPager moves to
 * the starting page and keeps the "n/total" title in step with swipes. When deletion is enabled,
 * the toolbar's delete item removes the current image from the list, broadcasts its index through
 * LocalBroadcastManager under ImageKeys.deleteImageAction, and then either repositions the title
 * or closes the preview. The adapter and the activity share imageList and position, so a change
 * made through one is seen by the other.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.ImageKeys;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.utils.MeetingUtil;
import com.example.onlinestudy.widget.GalleryViewPager;
import com.pizidea.imagepicker.ImagePicker;
import com.pizidea.imagepicker.DefaultImagePresenter;
import com.pizidea.imagepicker.ImagePresenter;

import java.io.Serializable;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class SelectorPreviewActivity extends BaseToolBarActivity {
    ViewPager viewPager;
    /**
     * Zero-based index of the page on screen; onPageSelected and the delete handler keep it
     * current, and it names the image a delete removes.
     */
    private int position = 0;
    PreviewPagerAdapter previewAdapter;
    /**
     * Shared by the adapter and the title text; removals go through removeImage so that the pager
     * is notified.
     */
    private List<String> imageList;
    private TextView titleText;

    public static final String EXTRA_SHOW_DELETE_ICON = "isShowDeleIcon";
    private boolean showDeleteIcon;

    public static String EXTRA_IMAGE_LIST   = "image_list";
    public static String EXTRA_IMAGE_POSITION   = "image_position";

    ImagePicker imagePicker;
    ImagePresenter imagePickerConfig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector_preview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.preview_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (toolbar != null) {
            // Makes the toolbar's navigation icon act like the Back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // start() stores the list as a Serializable, and the cast restores it as List<String>.
        imageList = (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
        showDeleteIcon = getIntent().getBooleanExtra(EXTRA_SHOW_DELETE_ICON, false);
        // Defaults to the first image when no position is given.
        position = getIntent().getIntExtra(EXTRA_IMAGE_POSITION, 0);

        imagePickerConfig = new DefaultImagePresenter();
        imagePicker = ImagePicker.getInstance();

        initViews();
        // Must run after initViews, which creates titleText and attaches the adapter that
        // setupPager uses.
        setupPager();
    }

    private void setupPager() {
        // The title is one-based: position 2 in a list of 5 images shows "3/5".
        titleText.setText(position + 1 +"/"+ imageList.size());
        viewPager.setCurrentItem(position, true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int total = imageList.size();
                if (SelectorPreviewActivity.this.position != total) {
                    // Stores the selected page so that a later delete targets the image now on
                    // screen.
                    SelectorPreviewActivity.this.position = position;
                    titleText.setText((position +1) + "/" + total);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete item is inflated only when start() was called with deleteIcon true, so
        // otherwise onOptionsItemSelected never receives delete_image.
        if (showDeleteIcon) {
            getMenuInflater().inflate(R.menu.menu_delete_image, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_image:
                // Removal happens first, so the size checks below see the new count; for example,
                // deleting index 0 of 3 leaves 2 images and the title reads "1/2".
                previewAdapter.removeImage(position);

                Intent data = new Intent(ImageKeys.deleteImageAction);
                // The broadcast carries the removed index, read before position is adjusted below.
                data.putExtra(IntentKeys.imagePosition, position);
                LocalBroadcastManager.getInstance(this).sendBroadcast(data);

                if (position < imageList.size()) {
                    titleText.setText(position + 1 + "/" + imageList.size());
                } else if (position == imageList.size() && position > 0){
                    titleText.setText(position + "/" + imageList.size());
                    position = imageList.size() - 1;
                } else {
                    // Only an empty list gets here, for example after deleting index 0 of 1, so
                    // the preview closes.
                    finish();
                    return false;
                }

                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        viewPager = (GalleryViewPager) findViewById(R.id.viewpager);

        titleText = (TextView) findViewById(R.id.super_title);

        previewAdapter = new PreviewPagerAdapter();
        viewPager.setAdapter(previewAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each page is one entry of imageList; every page view is built fresh in instantiateItem and
     * removed in destroyItem, with no reuse.
     */
    class PreviewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        public View createPhotoView(ViewGroup container, int pos) {
            PhotoView photoView = new PhotoView(container.getContext());
            String url = imageList.get(pos);
            Log.e("url:", MeetingUtil.stripQuery(url));


            // Loads the URL as returned by MeetingUtil.stripQuery, the same value logged above; a
            // failed load shows bg_app_default.
            Glide.with(SelectorPreviewActivity.this)
                    .load(MeetingUtil.stripQuery(url))
                    .placeholder(new ColorDrawable(0x330033))
                    .error(R.drawable.bg_app_default)
                    .into(photoView);

            // The pager expects instantiateItem to add the view to the container itself, and
            // isViewFromObject relies on the returned key being that same view.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            return createPhotoView(view, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so after a
            // removal no page keeps showing the deleted image.
            return POSITION_NONE;
        }

        public void removeImage(int pos) {
            // Removes the entry from the list shared with the activity; the index must be within
            // the list.
            imageList.remove(pos);
            notifyDataSetChanged();
        }
    }

    public static void start(Context context, List<String> images, int position, boolean deleteIcon) {
        Intent intent = new Intent(context, SelectorPreviewActivity.class);
        // The cast is needed because putExtra takes a Serializable, so the list passed in must be
        // a serializable implementation.
        intent.putExtra(EXTRA_IMAGE_LIST, (Serializable)images);
        intent.putExtra(EXTRA_IMAGE_POSITION, position);
        intent.putExtra(EXTRA_SHOW_DELETE_ICON, deleteIcon);
        context.startActivity(intent);
    }
}
