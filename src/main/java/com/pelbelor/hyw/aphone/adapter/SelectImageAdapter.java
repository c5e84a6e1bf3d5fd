/*
 * Shows the images picked for upload, followed by an add tile while fewer than three are picked.
 * Each row shows either an image's compressed file with a delete button or the add placeholder.
 * Deleting removes both the compressed file and the list entry. Every notifyDataSetChanged also
 * posts a RefreshEvent on the default EventBus, so subscribers can react to the changed selection.
 */
package com.pelbelor.hyw.aphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.event.RefreshEvent;
import com.pelbelor.hyw.aphone.entity.SelectImageEntity;
import com.pelbelor.hyw.aphone.util.UploadPhotoUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectImageAdapter extends BaseAdapter {

    private Context context;
    private List<SelectImageEntity> images;

    public SelectImageAdapter(Context context, List<SelectImageEntity> images) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One extra slot is added for the add tile, capped at three. So 0 images give 1, 2 images
        // give 3 with the add tile last, and 3 or more give 3 with no add tile.
        return images == null ? 0 : Math.min(images.size() + 1, 3);
    }

    public SelectImageEntity getImage(int position) {
        return images.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_image, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions below the list size are real images. The one position past them is the add
        // tile, with its delete button hidden.
        if (images.size() > position) {
            holder.mSdvImage.setImageURI(ImageLoader.getFileUri(getImage(position).compressedImagePath));
            holder.mIvDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mSdvImage.setImageResource(R.mipmap.img_add);
            holder.mIvDelete.setVisibility(View.GONE);
        }


        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 删除压缩文件
                UploadPhotoUtil.deleteRecursively(new File(getImage(position).compressedImagePath));
                images.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Posted after the base refresh on every notify, including the one that follows a delete.
        EventBus.getDefault().post(new RefreshEvent());
    }

    public class ViewHolder {
        @BindView(R.id.sdv_image)
        SimpleDraweeView mSdvImage;
        @BindView(R.id.iv_delete)
        ImageView mIvDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
