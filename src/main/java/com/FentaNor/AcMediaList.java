/*
 * Lists local snapshot JPEG files or recorded MP4 files, chosen by the "isImage" intent extra, as
 * MediaListItem rows that MediaAdapter draws from the shared items list. LoadFiles rebuilds items
 * from disk and always ends in ShowDeleteState(false), so every reload returns the screen to
 * normal mode. The first press of btnDelete turns on selection mode. A second press deletes the
 * selected files and reloads. Outside selection mode, tapping an image shows it in a dialog, and
 * tapping a video opens AcVideoDetail and closes this screen. LoadFiles needs both adapter and
 * cbxSelectedAll to be assigned before it runs.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.RalroVio.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地抓拍图片或录像列表, 可选择删除; 点图片看图, 点录像打开播放
 */
public class AcMediaList extends Activity {
	/**
	 * Set once in onCreate; when the extra is missing it defaults to false, which gives the video
	 * list.
	 */
	private boolean isImage;
	/**
	 * True while rows show checkboxes; only ShowDeleteState changes it, and the click handlers
	 * branch on it.
	 */
	private boolean isDelete = false;
	/**
	 * Row position in the ListView is the index into this list, for the adapter, for row taps and
	 * for the index sent to AcVideoDetail.
	 */
	private List<MediaListItem> items = new ArrayList<MediaListItem>();
	private MediaAdapter adapter;
	private ListView list;
	private TextView maintitle;
	private Button btnBack, btnDelete, btnFinish;
	private CheckBox cbxSelectedAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_media_list);
		isImage = getIntent().getBooleanExtra("isImage", false);
		maintitle = (TextView) findViewById(R.id.maintitle);
		maintitle.setText(isImage ? R.string.mainSavedphotos : R.string.localVideo);
		OnClick onClick = new OnClick();
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(onClick);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(onClick);
		btnFinish = (Button) findViewById(R.id.btnFinish);
		btnFinish.setOnClickListener(onClick);
		cbxSelectedAll = (CheckBox) findViewById(R.id.cbxSelectedAll);
		// When ShowDeleteState unchecks a checked box, this listener also fires and clears
		// selections that are being cleared anyway.
		cbxSelectedAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for (MediaListItem item : items)
					item.isSelected = isChecked;
				adapter.notifyDataSetChanged();
			}
		});
		// The adapter is created here, before LoadFiles runs, because ShowDeleteState calls
		// adapter.notifyDataSetChanged.
		adapter = new MediaAdapter();
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClick());
		// Must stay last: it needs the adapter, the list and cbxSelectedAll already set up.
		LoadFiles();
	}

	//图片在抓拍目录, 录像在录像目录(与AcVideoDetail同一顺序)
	public void LoadFiles() {
		// GetMatchExtFiles returns sorted full paths, or null when the directory cannot be listed;
		// null leaves items empty.
		List<String> files;
		if (isImage)
			files = LocalFile.GetMatchExtFiles(StreamData.ALBUM_PATH, "jpg");
		else
			files = LocalFile.GetMatchExtFiles("/" + Config.ReadyVideo + "/", "mp4");
		items.clear();
		if (files != null) {
			for (String name : files) {
				File file = new File(name);
				MediaListItem item = new MediaListItem();
				item.fileName = name;
				item.description = file.getName() + "\n"
						+ DateFormat.format("yyyy-MM-dd kk:mm:ss", file.lastModified());
				if (isImage) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at 1/8 of the width and height, so a 1280x720 JPEG becomes a 160x90
					// thumbnail. Video rows get no bitmap, so bmp stays null and their image stays
					// empty.
					options.inSampleSize = 8;
					item.bmp = BitmapFactory.decodeFile(name, options);
				}
				items.add(item);
			}
		}
		// Leaving selection mode here also redraws the list, so a delete followed by a reload ends
		// in normal mode.
		ShowDeleteState(false);
	}

	//删除状态: 每行显示选择框
	public void ShowDeleteState(boolean show) {
		// Turning selection mode on or off clears every selection, so old ticks never carry over.
		isDelete = show;
		for (MediaListItem item : items) {
			item.isShowDelete = show;
			item.isSelected = false;
		}
		// Unchecks select-all before hiding it, so it starts unchecked the next time it is shown.
		cbxSelectedAll.setChecked(false);
		cbxSelectedAll.setVisibility(show ? View.VISIBLE : View.GONE);
		btnFinish.setVisibility(show ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnDelete:
				// Second press: only items with isSelected are deleted. The result of File.delete
				// is not checked, and the reload shows whatever files are still on disk.
				if (isDelete) {
					for (MediaListItem item : items) {
						if (item.isSelected)
							new File(item.fileName).delete();
					}
					LoadFiles();
				} else {
					ShowDeleteState(true);
				}
				break;
			case R.id.btnFinish:
				// Finish leaves selection mode without deleting anything.
				ShowDeleteState(false);
				break;
			}
		}
	}

	class OnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (isDelete) {
				// In selection mode a row tap toggles that item and redraws; getView then sets the
				// row checkbox from isSelected.
				items.get(position).isSelected = !items.get(position).isSelected;
				adapter.notifyDataSetChanged();
			} else if (!isImage) {
				Intent intent = new Intent(AcMediaList.this, AcVideoDetail.class);
				// The position is sent as "index", so AcVideoDetail must see the files in this
				// same sorted order.
				intent.putExtra("index", position);
				startActivity(intent);
				finish();
			} else {
				//看图: 原图显示在对话框里
				ImageView img = new ImageView(AcMediaList.this);
				// Full-size decode with no inSampleSize, unlike the list thumbnails.
				img.setImageBitmap(BitmapFactory.decodeFile(items.get(position).fileName));
				new AlertDialog.Builder(AcMediaList.this).setTitle(new File(items.get(position).fileName).getName())
						.setView(img).setPositiveButton(R.string.Okao, null).show();
			}
		}
	}

	class MediaAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, so each row is built fresh
			// from the current item state.
			View v = getLayoutInflater().inflate(R.layout.media_list_item, null);
			MediaListItem item = items.get(position);
			ImageView img = (ImageView) v.findViewById(R.id.img);
			img.setImageBitmap(item.bmp);
			TextView tv = (TextView) v.findViewById(R.id.tv);
			tv.setText(item.description);
			CheckBox cbkDelete = (CheckBox) v.findViewById(R.id.cbkDelete);
			cbkDelete.setVisibility(item.isShowDelete ? View.VISIBLE : View.GONE);
			cbkDelete.setChecked(item.isSelected);
			return v;
		}
	}
}
