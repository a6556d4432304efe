/*
 * Shows a consent dialog with a message containing two clickable links, a scrolling list of
 * permissions with their reasons, and agree and disagree buttons. Callers set the listeners and
 * the permission list, then show it; onCreate wires the views, hands the list to an inner adapter,
 * builds the links and sizes the window. Touches outside and the back key do not cancel it, so it
 * closes only through a button whose listener is set. Link clicks are forwarded to the privacy and
 * protocol listeners, which are read at click time.
 */
package com.cysano.common.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.cysano.common.R;
import com.cysano.common.permission.model.PermissionItem;

import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

import java.util.List;

public class PolicyDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = ApplyPermissionDialog.class.getCanonicalName();

    private TextView messageView;
    private TextView messageBottomView;
    private TextView disagreeView;
    private TextView agreeView;
    private View.OnClickListener agreeListener;

    private View.OnClickListener disagreeListener;
    private PolicyLinkListener privacyListener;
    private PolicyLinkListener protocolListener;
    private RecyclerView permissionList;
    private List<PermissionItem> permissions;

    public PolicyDialog( @NonNull Context context) {
        super(context, R.style.RateDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_layout);
        // Together with the next line this blocks both outside touches and the back key, leaving
        // the buttons as the way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        messageView =findViewById(R.id.message);
        messageBottomView = findViewById(R.id.messageBottom);
        disagreeView =findViewById(R.id.disagree);
        agreeView =findViewById(R.id.agree);

        setupPermissionList();

        disagreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);

        setupMessage();
        applyWindowLayout();
    }

    private void setupPermissionList(){
        permissionList = findViewById(R.id.permissionRv);
        PermissionAdapter adapter = new PermissionAdapter();
        // The adapter keeps the reference held at this moment; a later setPermissions call changes
        // only the dialog's field, not the adapter's.
        adapter.permissions = this.permissions;

        permissionList.setLayoutManager(new LinearLayoutManager(getContext()));
        permissionList.setAdapter(adapter);
    }

    private void setupMessage(){
        String message = getContext().getString(R.string.tips_message3);
        messageView.setText(message+"");

        // Link matches occurrences of the protocol string inside the message; the listener field
        // is read on each click, so it may be set after the dialog is created, and a null listener
        // makes the click do nothing.
        Link protocolLink = new Link(getContext().getString(R.string.protocol))
                .setTextColor(Color.parseColor("#43A5FF"))
                .setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
                .setHighlightAlpha(0.4f)
                .setBold(true)
                .setUnderlined(true)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        if (protocolListener != null){
                            protocolListener.onClick(clickedText);
                        }
                    }
                });
        // Styled the same way as the protocol link but forwards to privacyListener.
        Link privacyLink = new Link(getContext().getString(R.string.prolicy))
                .setTextColor(Color.parseColor("#43A5FF"))
                .setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
                .setHighlightAlpha(0.4f)
                .setBold(true)
                .setUnderlined(true)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        if (privacyListener != null) {
                            privacyListener.onClick(clickedText);
                        }
                    }
                });
        // Applies both links to the text already set on messageView, so setText must run before
        // this.
        LinkBuilder.on(messageView).addLink(protocolLink)
                .addLink(privacyLink)
                .build();

    }

    public void setPrivacyListener(PolicyLinkListener privacyListener) {
        this.privacyListener = privacyListener;
    }

    public void setProtocolListener(PolicyLinkListener protocolListener) {
        this.protocolListener = protocolListener;
    }

    public void setDisagreeListener(View.OnClickListener disagreeListener) {
        this.disagreeListener = disagreeListener;
    }

    public void setAgreeListener(View.OnClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    /**
     * Read when the dialog is created, so it is set before the first show.
     */
    public void setPermissions(List<PermissionItem> permissions) {
        this.permissions = permissions;
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent; a button with no listener neither dismisses nor reacts.
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        if (v.getId() == R.id.disagree && disagreeListener != null){
            dismiss();
            disagreeListener.onClick(v);
        }
        if (v.getId() == R.id.agree && agreeListener != null) {
            dismiss();
            agreeListener.onClick(v);
        }
    }

    /**
     * Width is the screen width less the value ViewSizeUtil gives for 80 dp, e.g. 1080 - 240 = 840
     * px when those calls return 1080 and 240, and the height wraps the content. Does nothing if
     * there is no window.
     */
    public void applyWindowLayout(){
        Window window = getWindow();
        if (window != null) {
            View contentView = window.getDecorView();
            // Zeroing the decor view's padding lets the content span the full computed width.
            contentView.setPadding(0,0,0,0);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewSizeUtil.screenWidth(getContext()) - ViewSizeUtil.dp2px(getContext(), 80.0F);
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.Animation_Bottom);
        }
    }

    ///////////////////////////////////////////Permission RecycleView
    class PermissionAdapter extends RecyclerView.Adapter{
        /**
         * Set directly by setupPermissionList; null gives an empty list.
         */
        private List<PermissionItem> permissions;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemHolder is the only source of holders for this
            // adapter.
            bindItem((PermissionViewHolder) holder,position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent,viewType);
        }

        @NonNull
        public PermissionViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            //ViewHolder
            View view = LayoutInflater.from(getContext()).inflate(R.layout.permission_item_layout, parent, false);
            return new PermissionViewHolder(view);
        }

        public void bindItem(@NonNull PermissionViewHolder holder, int position) {
            if (permissions == null){
                Toast.makeText(getContext(),"权限设置为空",Toast.LENGTH_SHORT).show();
            }else {
                // position comes from RecyclerView and is below getItemCount, so get stays in
                // range.
                PermissionItem permission = permissions.get(position);
                //具体的页面填充步骤
                holder.messageView.setText(permission.message);
                holder.nameView.setText(permission.name);
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows, so RecyclerView asks for no bindings.
            return permissions == null ? 0 : permissions.size();
        }

        /**
         * Looks up the two TextViews once per inflated row so binding only sets their text.
         */
        class PermissionViewHolder extends RecyclerView.ViewHolder{
            private TextView messageView;
            private TextView nameView;

            public PermissionViewHolder(View view){
                super(view);
                messageView = view.findViewById(R.id.permissionMessage);
                nameView = view.findViewById(R.id.permissionName);
            }
        }
    }

    /**
     * Receives the text of the clicked link, i.e. the protocol or privacy string.
     */
    public interface PolicyLinkListener{
        void onClick(String clickedText);
    }
}
