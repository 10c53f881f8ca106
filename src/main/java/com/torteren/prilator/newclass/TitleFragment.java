/*
 * Shows the class's name and the leave button, whose click goes to the TitleBarListener given by
 * setListener. That listener must be set before the button can be tapped.
 */
package com.torteren.prilator.newclass;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.prilator.R;

/**
 * 标题栏: the class's name and the leave button.
 */
public class TitleFragment extends Fragment {

    private TitleBarListener listener;
    private TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_title, container, false);
        titleText = (TextView) view.findViewById(R.id.id_class_title_name);
        view.findViewById(R.id.id_class_title_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeave();
            }
        });
        return view;
    }

    public void setListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        // titleText exists only after onCreateView, so the title cannot be set before the view is
        // created.
        titleText.setText(title);
    }
}
