/*
 * Shows the public chat as one text, rebuilt from MyApplication.messageList when the view is
 * created and on each publictalk broadcast. The receiver is registered in onCreateView and
 * unregistered in onDestroyView, so it lives exactly as long as the view. A toggle button opens or
 * closes the send box. The send button hands the text to the PublicChatListener, which decides
 * whether it goes out.
 */
package com.torteren.prilator.newclass;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torteren.prilator.MyApplication;
import com.torteren.prilator.R;
import com.torteren.prilator.bean.MessageBean;

/**
 * 公聊: the class's public chat, as the bridge collects it (MyApplication.messageList, announced by
 * the "com.prilator.vccore.publictalk" broadcast), and a send box that the chat button opens and
 * closes.
 */
public class PublicChatFragment extends Fragment {

    private PublicChatListener listener;
    /**
     * Kept apart from the view so a value set before onCreateView is remembered and applied once
     * the send box exists.
     */
    private boolean chatEnabled;
    private TextView messagesText;
    private View sendLayout;
    private EditText input;

    /**
     * Ignores the intent's contents; every broadcast just redraws the whole list.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMessages();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_chat, container, false);
        messagesText = (TextView) view.findViewById(R.id.id_public_chat_messages);
        sendLayout = view.findViewById(R.id.id_public_chat_send_layout);
        input = (EditText) view.findViewById(R.id.id_public_chat_input);
        view.findViewById(R.id.id_public_chat_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChatEnabled(!chatEnabled);
            }
        });
        view.findViewById(R.id.id_public_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is cleared only when the listener reports the message as sent, so a
                // refused message stays for the user to retry.
                if (listener.onSend(input.getText().toString())) {
                    input.setText("");
                }
            }
        });
        // Applies any chatEnabled value set before the view existed; sendLayout is non-null from
        // here on.
        setChatEnabled(chatEnabled);
        // Draws the messages collected so far, so the list is not empty until the next broadcast.
        showMessages();
        IntentFilter filter = new IntentFilter("com.prilator.vccore.publictalk");
        // From Android 13 on, the not-exported flag keeps other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; the view is created again, with a new
        // registration, when the fragment comes back.
        getActivity().unregisterReceiver(receiver);
    }

    public void setListener(PublicChatListener listener) {
        this.listener = listener;
    }

    /** Opens or closes the send box; it may be set before the view exists. */
    public void setChatEnabled(boolean enabled) {
        chatEnabled = enabled;
        if (sendLayout != null) {
            sendLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    private void showMessages() {
        StringBuilder text = new StringBuilder();
        // Rebuilds the text from the whole list each time instead of appending only new messages.
        for (MessageBean message : MyApplication.messageList) {
            // The message is read as HTML and trimmed, so name "A" with "<p>ok</p>" becomes the
            // line "A: ok" rather than ending in blank lines.
            text.append(message.getMessageName()).append(": ")
                    .append(Html.fromHtml(message.getMessage()).toString().trim()).append('\n');
        }
        messagesText.setText(text);
    }
}
