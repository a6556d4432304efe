/*
 * Handles clicks on menu rows for the fragment passed to its constructor and picks the action by
 * the clicked view's resource id; the create-group row tells that fragment to dismiss its pop
 * window.
 */
package jiguang.chat.controller;

import android.view.View;

import jiguang.chat.R;
import jiguang.chat.activity.fragment.ConversationListFragment;

public class MenuItemController implements View.OnClickListener {
    /**
     * Set once in the constructor; the create-group branch calls back into it.
     */
    private ConversationListFragment mFragment;

    public MenuItemController(ConversationListFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.create_group_ll) {
            //创建群聊
            mFragment.dismissPopWindow();
        } else if (id == R.id.add_friend_with_confirm_ll) {
            //添加朋友
        } else if (id == R.id.send_message_ll) {
        } else if (id == R.id.ll_saoYiSao) {
        } else if (id == R.id.add_open_group) {
            //添加一个公开群
        }
    }
}
