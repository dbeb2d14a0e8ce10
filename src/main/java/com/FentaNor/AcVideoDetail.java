/*
 * Plays one recorded mp4 from /sdcard/videorecord/ and shows its file name, modification time and
 * folder, with delete and back actions. InitView reads the starting index from the intent, lists
 * the files, starts playback and binds the views. onCreate calls SetInfo only when the list could
 * be read. index and files are shared by SetInfo, deleteDialog and CheckEmpty and must stay in
 * step: after a delete, the entry is removed and index moves on to the following file, or wraps to
 * the first one.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.RalroVio.LocalFile;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 历史录像，查看录像文件
 */
public class AcVideoDetail extends Activity {

    private VideoView vvRecord;
    private TextView tvInfo;
    //返回，删除
    private Button btnBack, btnDelete;

    private RelativeLayout rlInfo, rlRecord;

    /**
     * Position in files of the file being shown; it starts from the intent's "index" extra (0 if
     * absent) and must lie within the list.
     */
    private int index;
    private List<String> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_video_detail);
        InitView();
        // A null list means InitView bound no views, so SetInfo would fail on tvInfo.
        if (files != null)
            SetInfo(index);
    }

    public void InitView() {
        index = getIntent().getIntExtra("index", 0);
        System.out.println("录像的路径" + Config.UserVideoDir);
        // Only files with the "mp4" extension in this fixed folder are listed; the index from the
        // intent refers to this list's order.
        files = LocalFile.GetMatchExtFiles("/sdcard/videorecord/", "mp4");
        // On a read failure only a toast is shown; the player, the text view and both buttons stay
        // unbound.
        if (files == null)
            Toast.makeText(AcVideoDetail.this, "读取SD卡内容失败", Toast.LENGTH_SHORT)
                    .show();
        else {
        	  MediaController mc = new MediaController(this);
              vvRecord = (VideoView) findViewById(R.id.vvRecord);
              vvRecord.setMediaController(mc);
              vvRecord.setVideoPath(files.get(index));
              vvRecord.requestFocus();
              vvRecord.start();
            tvInfo = (TextView) findViewById(R.id.tvInfo);
            btnBack = (Button) findViewById(R.id.btnBack);
            btnBack.setOnClickListener(new OnClick());
            btnDelete = (Button) findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(new OnClick());
            rlInfo = (RelativeLayout) findViewById(R.id.rlInfo);
            rlRecord = (RelativeLayout) findViewById(R.id.rlRecord);
        }
    }

    public void SetInfo(int position) {
        File file = new File(files.get(position));
        Date date = new Date(file.lastModified());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Calendar months are 0-based, hence +1; fields are not zero-padded, so 9 hours 5 minutes
        // 3 seconds shows as "9:5:3".
        String s = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1)
                + "-" + cal.get(Calendar.DAY_OF_MONTH) + " "
                + cal.get(Calendar.HOUR_OF_DAY) + ":"
                + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
        String path=file.getPath();
        System.out.println("得到文件的路徑~~~~~"+file.getPath());
        path.indexOf(Config.ReadyVideo);
        String info = "";
        info += getResources().getString(R.string.file_name) + "  "
                + file.getName() + "\n";
        info += getResources().getString(R.string.file_time) + "  " + s
                + "\n";
        // Folder is the path up to the last slash, so "/sdcard/videorecord/a.mp4" gives
        // "/sdcard/videorecord".
        info += getResources().getString(R.string.file_fold) + "  "+ path.substring(0, path.lastIndexOf("/"));

        tvInfo.setText(info);

    }

    public boolean CheckEmpty() {
        // Hides the delete button and both panels when the last file is gone and returns true, so
        // the caller stops before files.get(index).
        if (files.size() == 0) {// 此文件夹下没有文件，则隐藏删除符号
            Toast.makeText(this, R.string.none_files, Toast.LENGTH_SHORT).show();
            btnDelete.setVisibility(View.INVISIBLE);
            rlRecord.setVisibility(View.INVISIBLE);
            rlInfo.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    // 按返回键的时候，返回到查看所有文件的界面
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           // Back reopens the media list in video mode and consumes the key, instead of just
           // closing this screen.
           startActivity(new Intent(this,AcMediaList.class).putExtra("isImage", false));//回到视频列表界面去。
          finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void deleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_device));
        builder.setTitle(getResources().getString(R.string.Dia_title));
        builder.setPositiveButton(getResources().getString(R.string.Okao),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // If the file cannot be deleted, the list and index are left unchanged and
                        // the same video keeps playing.
                        if (!new File(files.get(index)).delete())
                            return;
                        // With [a,b,c] and index 1, b is removed and index becomes 0; the check
                        // below then finds 0+1 < 2 and sets index to 1, which is c.
                        files.remove(index--);// 下一个文件移到了 index, 下面的 index++ 回到它
                        if(!CheckEmpty()){
                        // When the deleted file was the last one, for example index 2 in [a,b,c],
                        // index becomes 1, 1+1 is not below 2, and playback wraps to index 0.
                        if (index + 1 < files.size())
                            index++;
                        else
                            index = 0;
                        vvRecord.setVideoPath(files.get(index));
                        vvRecord.start();

                        SetInfo(index);
                        }
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    startActivity(new Intent(AcVideoDetail.this, AcMediaList.class).putExtra("isImage", false));
                    finish();
                    break;
                case R.id.btnDelete:
                    deleteDialog();
                    break;
            }
        }
    }

}
