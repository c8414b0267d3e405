package com.example.onlinestudy.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;

public class CropActivity extends BaseToolBarActivity implements View.OnClickListener {

    private final String tag = CropActivity.class.getSimpleName();
    com.pizidea.imagepicker.ui.ImageCropFragment imageFragment;
    String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("选择图片");
        // The path extra is passed unchanged to the fragment under the same "key_pic_path" key. If
        // the extra is missing, null is stored.
        picPath = getIntent().getStringExtra("key_pic_path");
        imageFragment = new com.pizidea.imagepicker.ui.ImageCropFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("key_pic_path",picPath);
        imageFragment.setArguments(mBundle);
        // Use replace, not add, so the container never stacks a second copy of this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, imageFragment).commit();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preview_done, menu);
        return true;
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal
     * processing happen (calling the item's Runnable or sending a message to
     * its Handler as appropriate).  You can use this method for any items
     * for which you would like to do processing without those other
     * facilities.
     * <p>
     * <p>Derived classes should call through to the base class for it to
     * perform the default menu handling.</p>
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home and action_settings are consumed here. Any other item takes the superclass
        // result.
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_settings) {
            // The bitmap is read from the fragment before finish() is called. It is then handed on
            // together with this activity.
            Bitmap bitmap = imageFragment.getCropBitmap(120);
            finish();
            com.pizidea.imagepicker.ImagePicker.getInstance().notifyImageSelected(bitmap,0, CropActivity.this);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
