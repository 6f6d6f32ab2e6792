package com.daltedex.module_pixelpaint.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.ImagePreHandleActicity;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.common.StatConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 导入: the user takes a photo or picks one from the album; the photo is kept in the app's files
 * and handed to ImagePreHandleActicity ("path", and "type" 3 for a photo taken, 4 for one picked),
 * which crops it and goes on to UserUploadActivity.
 */
public class UserImportFragment extends LazyFragment implements View.OnClickListener {

    private static final int TYPE_TAKE_PHOTO = 3;
    private static final int TYPE_SELECT_PHOTO = 4;
    private static final String PHOTO_NAME = "user_import.jpg";

    @Override
    protected int setContentView() {
        return R.layout.pp_tabs_fragment_user_import;
    }

    @Override
    protected void lazyLoad() {
        mRootView.findViewById(R.id.pp_tabs_import_take).setOnClickListener(this);
        mRootView.findViewById(R.id.pp_tabs_import_select).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent;
        int type;
        if (v.getId() == R.id.pp_tabs_import_take) {
            StatRecorder.record(StatConst.MATRIX_PATH, StatConst.USER_IMPORT_TAKEPHOTO, 1);
            // The camera writes the photo through the app's file provider (files-path ".").
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile(context));
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            type = TYPE_TAKE_PHOTO;
        } else {
            StatRecorder.record(StatConst.MATRIX_PATH, StatConst.USER_IMPORT_SELECTPHOTO, 1);
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            type = TYPE_SELECT_PHOTO;
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivityForResult(intent, type);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Context context = getContext();
        if (context == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        File photo = photoFile(context);
        if (requestCode == TYPE_SELECT_PHOTO) {
            if (data == null || data.getData() == null || !copyToFile(context, data.getData(), photo)) {
                Toast.makeText(context, R.string.pp_tabs_import_failed, Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (requestCode != TYPE_TAKE_PHOTO) {
            return;
        }
        Intent intent = new Intent(context, ImagePreHandleActicity.class);
        intent.putExtra("path", photo.getAbsolutePath());
        intent.putExtra("type", requestCode);
        startActivity(intent);
    }

    private static File photoFile(Context context) {
        return new File(context.getFilesDir(), PHOTO_NAME);
    }

    private static boolean copyToFile(Context context, Uri uri, File file) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }
}
