/*
 * Lists teacher messages in a RecyclerView. The fragment stays subscribed to the default EventBus
 * from onCreate to onDestroy and appends each ConversationMessageEvent's message to a list it
 * owns, which each new view shows through a ConversationAdapter. The adapter is signalled only
 * once it exists, and refresh empties the list.
 */
package com.pelbelor.hyw.aphone.fragment.homeschool;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.adapter.conversation.ConversationAdapter;
import com.pelbelor.hyw.aphone.entity.homeschool.ConversationMessageEntity;
import com.pelbelor.hyw.aphone.event.ConversationMessageEvent;
import com.pelbelor.hyw.aphone.ui.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;

/**
 * 老师留言：老师与家长的沟通记录，消息由 ConversationMessageEvent 送达
 */
public class TeacherCommentFragment extends BaseFragment {

    @BindView(R.id.rv_conversation)
    RecyclerView mRvConversation;

    Unbinder unbinder;
    /**
     * Kept by the fragment, so messages that arrive while the page's view is gone still show.
     */
    private List<ConversationMessageEntity> messages = new ArrayList<>();
    private ConversationAdapter adapter;

    public static TeacherCommentFragment newInstance() {
        return new TeacherCommentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, not onCreateView, so messages keep arriving while the view is
        // destroyed; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRvConversation.setLayoutManager(new LinearLayoutManager(mContext));
        // A new adapter is made for each view over the same messages list.
        adapter = new ConversationAdapter(messages);
        adapter.setEmptyView(new EmptyView(mContext, "暂无老师留言"));
        mRvConversation.setAdapter(adapter);
        return view;
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the list and adapter change on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationMessageEvent(ConversationMessageEvent event) {
        messages.add(event.message);
        // Null until the first onCreateView; the message is kept either way.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The messages held were the previous child's; the current child's arrive by event.
     */
    public void refresh() {
        // Empties the list for the newly chosen child; with no adapter yet, the next onCreateView
        // shows the empty list.
        messages.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the destroyed fragment would stay
        // subscribed.
        EventBus.getDefault().unregister(this);
    }
}
