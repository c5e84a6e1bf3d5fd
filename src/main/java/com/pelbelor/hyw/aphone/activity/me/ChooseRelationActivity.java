/*
 * Lets the user state how they relate to a child before moving on to ChooseTagActivity. The user
 * and child arrive as serializable intent extras. loadData reads them, builds a fixed relation
 * list and sets a grid adapter that highlights the one tapped entry through selectedIndex. The
 * next button writes the selected relation id into the child and starts ChooseTagActivity in add
 * or gift mode, depending on child.isAdd. Any BlankEvent on the EventBus finishes the screen.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.entity.user.ParentRelation;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.pelbelor.hyw.aphone.event.BlankEvent;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseRelationActivity extends BaseActivity
{

    @BindView(R.id.tv_relation)      TextView mTvRelation;
    @BindView(R.id.gv_relation)      GridView mGvRelation;

    /**
     * Extra keys shared by start and loadData; loadData casts the values, so each must be a
     * Serializable of the matching entity type.
     */
    public static final String KEY_USER = "USER";
    public static final String KEY_CHILD = "CHILD";

    private UserEntity            user     = new UserEntity();
    private ChildEntity           child;
    private List<ParentRelation> relations;
    /**
     * Grid position of the chosen relation, or -1 until the user taps one; it indexes relations,
     * whose order buildRelations fixes.
     */
    private int selectedIndex = -1;

    public static void start(Context ctx, UserEntity user, ChildEntity child)
    {
        Intent in = new Intent(ctx, ChooseRelationActivity.class);
        in.putExtra(KEY_CHILD, child);
        in.putExtra(KEY_USER, user);
        ctx.startActivity(in);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_relation);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so bindInfoEvent fires only while this
        // screen exists.
        EventBus.getDefault().register(this);
        // loadData runs before setupViews because setupViews reads child, which loadData makes
        // non-null.
        loadData();
        setupViews();
    }

    @Override
    public void setupViews()
    {
        setToolbarTitle("请选择您的角色");
        // A null or empty real_name falls back to 小花, giving the label 我是 【小花】 的.
        mTvRelation.setText("我是" +" 【"+ (TextUtils.isEmpty(child.real_name)?"小花":child.real_name)+ "】 " +"的");
    }

    @Override
    public void loadData()
    {
        user = (UserEntity) getIntent().getSerializableExtra(KEY_USER);
        child = (ChildEntity) getIntent().getSerializableExtra(KEY_CHILD);
        // Missing extras are replaced with empty entities, so later code never dereferences a null
        // user or child.
        if (user == null)
        {
            user = new UserEntity();
        }
        if (child == null)
        {
            child = new ChildEntity();
        }

        relations = buildRelations();
        mGvRelation.setAdapter(new MyAdapter());
    }


    /**
     * List order is grid order, so selectedIndex 0 means DAD and 6 means OTHER.
     */
    private List<ParentRelation> buildRelations()
    {
        List<ParentRelation> relations = new ArrayList<>();
        relations.add(ParentRelation.DAD);
        relations.add(ParentRelation.MOM);
        relations.add(ParentRelation.GRANDFATHER);
        relations.add(ParentRelation.GRANDMOTHER);
        relations.add(ParentRelation.GRANDPA);
        relations.add(ParentRelation.GRANDMA);
        relations.add(ParentRelation.OTHER);
        return relations;
    }


    @OnClick(R.id.btn_next)
    public void onViewClicked()
    {
        // With no selection, a toast appears and the child is left unchanged.
        if (selectedIndex == -1 ){
            ToastUtil.showToast("请选择您的角色");
            return;
        }
        // 选择完关系  把自身关系对应的字段设置一下
        child.id_type = relations.get(selectedIndex).getRelationId();

        // child.isAdd picks the mode ChooseTagActivity opens in; the child passed on now carries
        // the chosen id_type.
        if (child.isAdd)
        {
            ChooseTagActivity.start(this, child, ChooseTagActivity.TYPE_ADD);
        }
        else
        {
            ChooseTagActivity.start(this, child, ChooseTagActivity.TYPE_GIFT);
        }
    }

    /**
     * Inner class, so it reads the activity's relations and selectedIndex directly; relations must
     * be built before the adapter is set.
     */
    public class MyAdapter extends BaseAdapter
    {
        @Override
        public Object getItem(int position)
        {
            return getRelation(position);
        }

        @Override
        public int getCount()
        {
            return relations.size();
        }

        public ParentRelation getRelation(int position)
        {
            return relations.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Each row is inflated once and keeps its holder in the view tag; recycled rows reuse
            // that holder instead of looking views up again.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(ChooseRelationActivity.this).inflate(R.layout.item_relation_grid_view, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            ParentRelation relation = getRelation(position);
            holder.mIvAvatar.setBackgroundResource(relation.getRelationImageRes());
            holder.mTvRelation.setText(relation.getRelationName());
            // A new listener is set on every bind because a recycled row may now show a different
            // position, and the listener captures the current one.
            holder.mLlRelation.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v)
                {
                    selectedIndex = position;
                    // Redraws every row, so the old selection loses its highlight and only the new
                    // row shows the check.
                    notifyDataSetChanged();
                }
            });
            bindSelection(holder, position);
            return convertView;
        }


        private void bindSelection(ViewHolder holder, int position)
        {
            // Selected state is set on the avatar and label of the chosen row only, and the check
            // icon is GONE on every other row.
            holder.mIvAvatar.setSelected(position == selectedIndex);
            holder.mTvRelation.setSelected(position == selectedIndex);
            holder.mIvCheck.setVisibility(position != selectedIndex ? View.GONE : View.VISIBLE);
        }


        public class ViewHolder
        {
            @BindView(R.id.iv_avatar)        ImageView     mIvAvatar;
            @BindView(R.id.tv_relation)      TextView      mTvRelation;
            @BindView(R.id.ll_relation)      LinearLayout  mLlRelation;
            @BindView(R.id.iv_check)         ImageView     mIvCheck;


            ViewHolder(View view)
            {
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any BlankEvent closes this screen, whatever it carries; it is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindInfoEvent(BlankEvent event)
    {
        finish();
    }

}
