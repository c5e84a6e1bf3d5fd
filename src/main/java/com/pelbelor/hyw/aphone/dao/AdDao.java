/*
 * Stores ad records per slot (type) in the local database and decides when to show one as a
 * full-screen dialog. showAd checks the stored ad against its interval and last_show_time. When an
 * ad is due, it usually fetches fresh ads first, and the fetch callback re-enters the display path
 * with justRequest set. saveAds carries last_show_time over across refreshes, and markShown stamps
 * it after display; together they enforce the interval. Database errors are printed and swallowed,
 * so lookups return null when a query fails.
 */
package com.pelbelor.hyw.aphone.dao;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.db.BaseDao;
import com.pelbelor.hyw.aphone.entity.AdEntity;
import com.pelbelor.hyw.aphone.entity.JumpOpEntity;
import com.pelbelor.hyw.aphone.util.AdShowRecord;
import com.pelbelor.hyw.aphone.util.JumpHelper;

import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestHelper;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.LogUtil;
import zhl.common.utils.StorageUtils;

public class AdDao extends BaseDao<AdEntity> {

    /**
     * Created lazily on the first getInstance() call, without locking.
     */
    private static AdDao instance;

    private AdDao() {
        super(AdEntity.class);
    }

    public static AdDao getInstance() {
        if (instance == null) {
            instance = new AdDao();
        }
        return instance;
    }

    /**
     * 保存多个广告信息。如果已经保存有同类型的广告信息，新记录沿用先前保存的 last_show_time，并删除旧记录，这样不影响广告展示的时间间隔的判断
     */
    public void saveAds(List<AdEntity> ads) {
        try {
            if (ads != null && ads.size() > 0) {
                // Only the first ad's type is looked up, so the list is expected to hold a single
                // slot; older records of that slot are replaced.
                List<AdEntity> oldAds = findAllByType(ads.get(0).type);
                if (oldAds != null && oldAds.size() > 0) {
                    AdEntity firstOldAd = oldAds.get(0);
                    for (AdEntity ad : ads) {
                        // Copying the first old record's last_show_time keeps the display interval
                        // running across a refresh instead of using whatever value the new ads
                        // arrived with.
                        ad.last_show_time = firstOldAd.last_show_time;
                    }
                    // Old rows are deleted before saving so stale ads of this slot do not remain
                    // next to the new ones.
                    deleteEntities(oldAds);
                }
                super.saveOrUpdateAll(ads);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 若满足展示条件，返回 AdEntity 对象，否则返回 null
     */
    private AdEntity getShowableAd(int type) {
        AdEntity ad = findByType(type);
        // Example: interval_time 3600 and last shown 1000 s ago gives 1000 < 3600, so null.
        // Math.abs also counts a last_show_time in the future as elapsed distance.
        if (ad == null
                || TextUtils.isEmpty(ad.image_url)
                || ad.interval_time <= 0
                || Math.abs(currentTimeSeconds() - ad.last_show_time) < ad.interval_time) {
            return null;
        }
        return ad;
    }

    /**
     * 标记已显示
     */
    public void markShown(AdEntity ad) {
        if (ad != null) {
            try {
                // The stored row is preferred so its other fields are kept; the passed entity is
                // saved only when no row with that id exists.
                AdEntity oldAd = findById(ad.id);
                if (oldAd != null) {
                    oldAd.last_show_time = currentTimeSeconds();
                    super.saveOrUpdate(oldAd);
                } else {
                    ad.last_show_time = currentTimeSeconds();
                    super.saveOrUpdate(ad);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


    private void requestAds(final BaseActivity activity, final int type) {
        // AdShowRecord.record is given the same arguments as RequestBuilder.build, marking this
        // slot as fetched.
        RequestHelper.execute(RequestBuilder.build(23, type), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    AdShowRecord.record(23, type);
                    List<AdEntity> ads = (List<AdEntity>) response.getData();
                    if (ads == null || ads.isEmpty()) {
                        deleteByType(type);
                        LogUtil.debug("暂无广告");
                    } else {
                        getInstance().saveAds(ads);
                    }
                }
                // Runs even when response.isSuccess() is false, so stored ads can still show.
                // justRequest=true keeps showAdInternal out of its fetch-first branch.
                if (activity != null) {
                    showAdInternal(activity, type, true);
                }
            }

            @Override
            public void onFailure(Request request, String data) {
                // On network failure the fetch is recorded only when an activity exists; with a
                // null activity nothing happens.
                if (activity != null) {
                    AdShowRecord.record(23, type);
                    showAdInternal(activity, type, true);
                }
            }
        });
    }

    /**
     * Seconds, matching the unit of last_show_time and interval_time.
     */
    private int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Returns the first row for the slot, or null when none exists or the query throws.
     */
    public AdEntity findByType(int type) {
        AdEntity ad = null;
        try {
            ad = super.findFirst(Selector.from(classT).where("type", "=", type));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * Returns null rather than an empty list when the query throws.
     */
    public List<AdEntity> findAllByType(int type) {
        List<AdEntity> data = null;
        try {
            data = super.findAll(Selector.from(classT).where("type", "=", type));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 删除所有广告信息
     */
    @Override
    public void deleteAll() {
        try {
            super.deleteAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定类型的广告信息
     */
    public void deleteByType(Object type) {
        // Removes every row of the slot. requestAds calls it when the server returns no ads, so a
        // withdrawn ad is not shown again.
        try {

                delete(WhereBuilder.b("type", "=", type));

                Log.e("deleteByType","success");

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteEntities(List<AdEntity> data) {
        try {
            super.deleteAll(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示广告
     */
    public void showAd(BaseActivity activity, int type) {
        showAdInternal(activity, type, false);
    }

    /**
     * 若满足广告展示条件，使用对话框的方式展示相关广告，并记录广告展示时间；
     * 之后判断是否应该拉取广告，如果是，则会拉取广告
     *
     * @param activity    当前调用的Activity
     * @param type        广告位
     * @param justRequest 是否刚拉取过广告。为 false 时（且 last_show_time 不为 -100123），先拉取广告，拉取结束后再展示
     */
    private void showAdInternal(BaseActivity activity, int type, boolean justRequest) {
        AdEntity ad = getInstance().getShowableAd(type);
        if (ad != null) {
            // The ad passed the interval check but is not shown here: after requestAds reloads,
            // getShowableAd runs again. A refreshed image or interval therefore decides what
            // appears.
            if (!justRequest && ad.last_show_time != -100123) {
                AdShowRecord.record(23, type);
                requestAds(activity, type);
            } else {
                showAdDialog(activity, ad);
                markShown(ad);
            }
        }
        // Independent of the branch above, AdShowRecord can trigger a further fetch even when
        // nothing was showable, passing the activity so the result may be displayed.
        if (AdShowRecord.needRequest(23, type)) {
            requestAds(activity, type);
        }
    }

    private void showAdDialog(final BaseActivity activity, final AdEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.image_url)) {
            final Dialog dialog = new Dialog(activity, R.style.AdDialog);
            // The dialog fills the screen and ignores back presses and outside touches; only the
            // close button or an ad tap dismisses it.
            dialog.getWindow().getAttributes().width = StorageUtils.getScreenWidth(activity);
            dialog.getWindow().getAttributes().height = StorageUtils.getScreenHeight(activity);
            dialog.setContentView(R.layout.dialog_main_promotion);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            ImageView closeButton = dialog.findViewById(R.id.iv_close);
            SimpleDraweeView adImage = dialog.findViewById(R.id.iv_img);

            ImageLoader.display(adImage, ImageLoader.toUri(entity.image_url));

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            });
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdJumpClick(activity, dialog, entity);
                }
            });
            dialog.show();
        }
    }

    private void onAdJumpClick(BaseActivity activity, Dialog dialog, AdEntity entity) {
        try {
            // With an empty jump_op the tap does nothing and the dialog stays open; a parse
            // exception is caught before dismiss, which also leaves it open.
            if (entity != null && dialog != null && !TextUtils.isEmpty(entity.jump_op)) {
                JumpOpEntity jumpOpEntity = JsonHp.getGson()
                        .fromJson(entity.jump_op, JumpOpEntity.class);
                // An op_type of -1 dismisses the dialog without navigating.
                if (jumpOpEntity != null && jumpOpEntity.op_type != -1) {
                    JumpHelper.jump(activity, jumpOpEntity, false);
                }
                dialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
