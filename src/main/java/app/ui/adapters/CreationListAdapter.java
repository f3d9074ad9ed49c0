package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.SparseBooleanArray;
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
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lists saved audio files by path; tapping a row plays it, and the options icon opens a menu for
 * that file.
 */
public class CreationListAdapter extends RecyclerView.Adapter<CreationListAdapter.CreationViewHolder> {
    ArrayList<String> selectionPaths = new ArrayList<>();
    Context context;
    ArrayList<String> filePaths;

    static {
        new DecimalFormat("#.##");
    }

    public class CreationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout audioRow;
        ImageView optionsButton;
        TextView nameText;
        TextView durationText;

        public CreationViewHolder(View v) {
            super(v);
            this.audioRow = (LinearLayout) v.findViewById(R.id.audio_list_main);
            this.nameText = (TextView) v.findViewById(R.id.txt_audio_name);
            this.nameText.setSelected(true);
            this.durationText = (TextView) v.findViewById(R.id.txt_audio_duration);
            this.optionsButton = (ImageView) v.findViewById(R.id.ic_Options);
        }
    }

    public CreationListAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        // The list is kept by reference; the delete action removes entries from this same list.
        this.filePaths = names;
        new SparseBooleanArray(this.selectionPaths.size());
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
                targetIntent.setAction("android.intent.action.VIEW");
                Uri uri = null;
                // position is fixed at bind time, so it is only correct until the list changes
                // without a rebind.
                File f = new File(CreationListAdapter.this.filePaths.get(position));
                if (Build.VERSION.SDK_INT >= 24) {
                    // This authority string must match the provider declared in the manifest, or
                    // getUriForFile throws.
                    uri = FileProvider.getUriForFile(CreationListAdapter.this.context, "com.obralix.tool.audiovoicechanger.provider", f);
                } else {
                    uri = Uri.fromFile(f);
                }
                targetIntent.setDataAndType(uri, "audio/*");
                // Grant read access to the content URI
                targetIntent.addFlags(1);
                CreationListAdapter.this.context.startActivity(targetIntent);
            }
        });
        holder.optionsButton.setOnClickListener(new CreationMenuClickListener(this, holder, position));
        // Only the file name is shown, not the full path.
        holder.nameText.setText(new File((String) this.filePaths.get(position)).getName());
        holder.durationText.setText("");
    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new CreationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.s_mycreation_item, viewGroup, false));
    }
}
