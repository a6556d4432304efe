/*
 * Shows a privacy policy dialog that the user cannot cancel by pressing back or touching outside.
 * It lists permissions and puts two clickable links inside the message text. onCreate inflates the
 * layout, fills a RecyclerView from the permission list, writes both messages with the app name
 * filled in, turns the protocol and policy strings into links, then sizes the window. Button taps
 * go through onClick, which dismisses before calling the agree or disagree listener. Permissions
 * are read in onCreate, while the listener fields are read only when a tap happens.
 */
package com.cysano.common.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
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

import com.blankj.utilcode.util.t;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.cysano.common.R;
import com.cysano.common.permission.bean.PermissionBean;
import com.cysano.common.util.DensityUtils;
import com.cysano.common.util.ScreenUtils;

import java.util.List;

/**
 * 隐私政策对话框
 */
public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    private TextView messageView;
    private TextView messageBottomView;
    private TextView disagreeButton;
    private TextView agreeButton;
    private View.OnClickListener agreeListener;
    private View.OnClickListener disagreeListener;
    /**
     * Each receives the text of the link that was tapped. A null listener makes that link's tap do
     * nothing.
     */
    private LinkListener protocolListener;
    private LinkListener policyListener;
    private RecyclerView permissionList;
    private List<PermissionBean> permissions;


    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.RateDialogTheme);
    }

    public void setAgreeListener(View.OnClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setDisagreeListener(View.OnClickListener disagreeListener) {
        this.disagreeListener = disagreeListener;
    }

    public void setProtocolListener(LinkListener protocolListener) {
        this.protocolListener = protocolListener;
    }

    public void setPolicyListener(LinkListener policyListener) {
        this.policyListener = policyListener;
    }

    /**
     * Read when the dialog is created, so it is set before the first show.
     */
    public void setPermissions(List<PermissionBean> permissions) {
        this.permissions = permissions;
    }
    /**
     * Resolves the application's label from its label resource id. Any exception, such as a label
     * with no resource id (labelRes 0), is printed, and null is returned.
     */
    public static synchronized String getAppName(Context context)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_layout);
        // Both are forced off, so the dialog closes only through the agree or disagree buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        messageView = (TextView) findViewById(R.id.message);
        messageBottomView = (TextView) findViewById(R.id.messageBottom);
        disagreeButton = (TextView) findViewById(R.id.disagree);
        agreeButton = (TextView) findViewById(R.id.agree);
        setupPermissionList();
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        setupMessages();
        // Runs after setContentView, so the window already has its content before its size
        // changes.
        adjustWindow();

    }

    /**
     * 权限列表
     */
    private void setupPermissionList() {
        this.permissionList = (RecyclerView) findViewById(R.id.permissionRv);
        PermissionAdapter adapter = new PermissionAdapter();
        // Hands over the list itself. getItemCount returns 0 for null, so a list never set gives
        // an empty RecyclerView.
        adapter.items = permissions;
        this.permissionList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.permissionList.setAdapter(adapter);
    }

    /**
     * 调整窗口宽度并居中
     */
    public void adjustWindow() {
        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is the screen width minus 80 dp converted to pixels. For example, a 1080 px
            // screen where dpToPx gives 240 yields 840 px.
            attributes.width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(80.0F, getContext());
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.Animation_Bottom);
        }
    }


    /**
     * 设置消息
     */
    private void setupMessages() {
        String appName = getAppName(getContext());
        // The app name is passed as the format argument of both message strings.
        String message = getContext().getString(R.string.tips_message,appName);
        String strMessage = "" + message;

        messageView.setText(strMessage);

        String strMessage2 = getContext().getString(R.string.tips_message2,appName);

        strMessage2 = "" + strMessage2;

        messageBottomView.setText(strMessage2);


        // The protocol text becomes a styled, clickable span where it appears in messageView.
        // messageBottomView gets no links.
        Link protocolLink = new Link(getContext().getString(R.string.protocol));
        protocolLink.setTextColor(Color.parseColor("#43A5FF"));
        // A tapped link switches to the darker highlight colour at 0.4 alpha while pressed.
        protocolLink.setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"));
        protocolLink.setHighlightAlpha(0.4f);
        protocolLink.setBold(true);
        protocolLink.setUnderlined(true);
        protocolLink.setOnClickListener(
                        new Link.OnClickListener() {
                            @Override
                            public void onClick(String s) {
                                if (protocolListener != null) {
                                    protocolListener.onLinkClick(s);
                                }
                            }
                        });

        Link privacyLink = new Link(getContext().getString(R.string.prolicy));
        privacyLink.setTextColor(Color.parseColor("#43A5FF"));
        privacyLink.setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"));
        privacyLink.setHighlightAlpha(0.4f);
        privacyLink.setBold(true);
        privacyLink.setUnderlined(true);
        privacyLink.setOnClickListener(
                new Link.OnClickListener() {
                    @Override
                    public void onClick(String s) {
                        if (policyListener != null) {
                            policyListener.onLinkClick(s);
                        }
                    }
                });
        // build applies both links to the text already set on messageView, so it has to come after
        // setText.
        LinkBuilder linkBuilder = LinkBuilder.on(messageView);
        linkBuilder.addLink(protocolLink);
        linkBuilder.addLink(privacyLink);
        linkBuilder.build();

    }

    @Override
    public void onClick(View view) {
        // With a disagree listener set, if t.a returns true for that key, a toast naming the app
        // is shown and the dialog stays open. Otherwise the dialog is dismissed before the
        // listener runs. Without a listener the tap does nothing.
        if (view.getId() == R.id.disagree) {
            if (disagreeListener != null) {
                boolean isExit = t.a("isExitWhenDisagreePrivacyPolicy");
                if(isExit){
                    String appName = getAppName(getContext());
                    String tipMessage = getContext().getString(R.string.disagree_info,appName);
                    Toast.makeText(this.getContext(),tipMessage,Toast.LENGTH_SHORT).show();
                }else{
                    this.dismiss();
                    disagreeListener.onClick(view);
                }
            }
        } else if (view.getId() == R.id.agree) {
            // The agree button likewise does nothing without a listener, so the non-cancelable
            // dialog stays on screen.
            if (agreeListener != null) {
                this.dismiss();
                agreeListener.onClick(view);
            }
        }
    }

    public interface LinkListener {
        void onLinkClick(String link);
    }


    /**
     * Binds each PermissionBean to one row of permission_item_layout, showing its name and its
     * message text.
     */
    class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {


        private List<PermissionBean> items;

        @Override
        public void onBindViewHolder(PermissionViewHolder holder, int position) {

            if(items == null){
                Toast.makeText(getContext(),"权限设置为空",Toast.LENGTH_SHORT).show();
                return;
            }
            PermissionBean bean = items.get(position);

            holder.messageView.setText(bean.permissionMessage);
            holder.nameView.setText(bean.permissionName);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no rows are bound and onBindViewHolder is not asked
            // for any position.
            if(items == null){
                return 0;
            }else {
                return items.size();
            }

        }


        @Override
        public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent with attachToRoot false, so the row gets the parent's layout
            // params and the RecyclerView attaches it itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.permission_item_layout, parent, false);
            PermissionViewHolder holder = new PermissionViewHolder(view);
            return holder;
        }

        class PermissionViewHolder extends RecyclerView.ViewHolder {
            private TextView messageView;
            private TextView nameView;

            public PermissionViewHolder(View itemView) {
                super(itemView);
                messageView = (TextView) itemView.findViewById(R.id.permissionMessage);
                nameView = (TextView) itemView.findViewById(R.id.permissionName);
            }
        }
    }
}
