/*
 * Adapts a list of user beans into rows of a ListView inside a dialog that show builds. Each row
 * shows the name and turns the three stop values into labels through state. The list passed in, or
 * given later through setUsers, is kept by reference rather than copied. setTitle takes effect
 * only after show has inflated the title view.
 */
package com.torteren.prilator;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torteren.prilator.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The online students in a dialog: each with its camera, microphone and chat state (0 allowed, 1
 * banned, 2 on), under a title line.
 */
public class UserListAdapter extends BaseAdapter {

	private final Context context;
	private List<UserBean> users;
	private Dialog dialog;
	private TextView title;

	public UserListAdapter(Context context, List<UserBean> users) {
		this.context = context;
		// A null list becomes an empty one, so getCount works before any data arrives.
		this.users = users == null ? new ArrayList<UserBean>() : users;
	}

	public void show() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_list, null);
		title = (TextView) view.findViewById(R.id.id_user_list_title);
		((ListView) view.findViewById(R.id.id_user_list_view)).setAdapter(this);
		dialog = new Dialog(context);
		dialog.setContentView(view);
		dialog.show();
	}

	public void setUsers(List<UserBean> users) {
		// Replaces the list and redraws the rows of a dialog that is already showing.
		this.users = users;
		notifyDataSetChanged();
	}

	/** The title line, as HTML. */
	public void setTitle(String html) {
		if (title != null) {
			title.setText(Html.fromHtml(html));
		}
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public UserBean getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows its position rather than its user when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and all four texts are set again so no earlier values remain.
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
		UserBean user = users.get(position);
		((TextView) row.findViewById(R.id.id_user_name)).setText(user.getUsername());
		((TextView) row.findViewById(R.id.id_user_video)).setText(state(user.getStopvideo(), "摄像头开", "摄像头禁用", "摄像头关"));
		((TextView) row.findViewById(R.id.id_user_audio)).setText(state(user.getStopspeak(), "发言中", "禁言", "未发言"));
		((TextView) row.findViewById(R.id.id_user_chat)).setText(state(user.getStopchat(), "聊天", "禁止聊天", "聊天"));
		return row;
	}

	private static String state(int value, String on, String banned, String off) {
		// 2 gives the on label, 1 the banned label, and any other value the off label; for chat,
		// the on and off labels are the same text, so 0 and 2 read alike.
		return value == 2 ? on : value == 1 ? banned : off;
	}
}
