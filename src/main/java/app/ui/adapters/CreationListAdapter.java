/*
 * Lists saved audio files by path in a RecyclerView, showing each file's name and wiring two taps
 * on each row. A tap on the row asks the system to open the file with an app that handles audio,
 * and a tap on the options icon hands the row to CreationMenuClickListener, which opens the
 * per-file menu. The path list is kept by reference and shared with those listeners, which read
 * from it and remove entries from it. List indexes must therefore stay equal to adapter positions.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.tool.audiovoicechanger.R;

import java.io.File;
import java.util.ArrayList;

public class CreationListAdapter extends RecyclerView.Adapter<CreationListAdapter.CreationViewHolder> {
    Context context;
    /**
     * Paths of the files, one per row; the row label is File.getName(), so "/music/voice.mp3"
     * shows as "voice.mp3".
     */
    ArrayList<String> filePaths;

    public class CreationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout audioRow;
        ImageView optionsButton;
        TextView nameText;
        TextView durationText;

        public CreationViewHolder(View v) {
            super(v);
            this.audioRow = (LinearLayout) v.findViewById(R.id.audio_list_main);
            this.nameText = (TextView) v.findViewById(R.id.txt_audio_name);
            // A TextView only scrolls marquee text while it is selected, so this is what lets a
            // long name scroll if the layout asks for marquee.
            this.nameText.setSelected(true);
            this.durationText = (TextView) v.findViewById(R.id.txt_audio_duration);
            this.optionsButton = (ImageView) v.findViewById(R.id.ic_Options);
        }
    }

    public CreationListAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.filePaths = names;
    }

    @Override
    public int getItemCount() {
        return this.filePaths.size();
    }

    @Override
    public void onBindViewHolder(CreationViewHolder holder, int position) {
        holder.audioRow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {
                Intent targetIntent = new Intent();
                targetIntent.setAction(Intent.ACTION_VIEW);
                Uri uri;
                File f = new File(CreationListAdapter.this.filePaths.get(position));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(CreationListAdapter.this.context, "com.obralix.tool.audiovoicechanger.provider", f);
                } else {
                    uri = Uri.fromFile(f);
                }
                targetIntent.setDataAndType(uri, "audio/*");
                // Grant read access to the content URI
                targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                CreationListAdapter.this.context.startActivity(targetIntent);
            }
        });
        // A new listener on every bind carries this holder and position; the menu and delete
        // handlers later index filePaths with that position.
        holder.optionsButton.setOnClickListener(new CreationMenuClickListener(this, holder, position));
        holder.nameText.setText(new File(this.filePaths.get(position)).getName());
        // The duration text is cleared rather than filled, so a recycled row never keeps an old
        // value.
        holder.durationText.setText("");
    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return new CreationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.s_mycreation_item, viewGroup, false));
    }
}
