/*
 * Shows AppItem entries as cards with a name, an icon and a rating text, and each card opens the
 * item's link when tapped. The view holder sizes its card from the screen width and installs the
 * tap handler once. onBindViewHolder then fills the text and starts an asynchronous Glide load of
 * the icon. The rating is drawn at random on every bind, so a row can show a different value when
 * it scrolls back into view.
 */
package app.ui.adapters;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.obralix.tool.audiovoicechanger.R;

import java.util.ArrayList;

import model.AppItem;

public class ExitListAdapter extends RecyclerView.Adapter<ExitListAdapter.ExitViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list and keeps it by reference.
     */
    ArrayList<AppItem> items = new ArrayList<>();
    Context context;
    private int screenWidth;
    LayoutInflater inflater;

    class ExitViewHolder extends RecyclerView.ViewHolder {
        FrameLayout cardMain;
        ImageView logoImage;
        TextView nameText;
        TextView rateText;
        LinearLayout appLayout;

        public ExitViewHolder(View itemView) {
            super(itemView);
            // Screen width is read again on each holder creation. On a 1080 px screen the card is
            // 1080 / 3.2 = 337.5, cast down to 337 px.
            ExitListAdapter.this.screenWidth = ExitListAdapter.this.context.getResources().getDisplayMetrics().widthPixels;
            this.cardMain = (FrameLayout) itemView.findViewById(R.id.cv_main);

            // Card width is a fixed fraction of the screen width
            this.cardMain.setLayoutParams(new FrameLayout.LayoutParams((int) (ExitListAdapter.this.screenWidth / 3.2d), ViewGroup.LayoutParams.WRAP_CONTENT));

            this.nameText = (TextView) itemView.findViewById(R.id.txtName);
            // Selection is what lets a marquee-styled name scroll.
            this.nameText.setSelected(true);
            this.rateText = (TextView) itemView.findViewById(R.id.tv_rate);
            this.logoImage = (ImageView) itemView.findViewById(R.id.imgLogo);
            this.appLayout = (LinearLayout) itemView.findViewById(R.id.cvApp);
            // The handler is set once per holder rather than on each bind. The link string goes to
            // Uri.parse unchanged, and whichever app resolves it for ACTION_VIEW opens it.
            this.appLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // getAdapterPosition() is read at tap time, so the link matches
                        // the row shown now rather than the row at bind time.
                        ExitListAdapter.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ExitListAdapter.this.items.get(ExitViewHolder.this.getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException e) {
                        // Any link that no installed app can open falls back to this message.
                        Toast.makeText(ExitListAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    public ExitListAdapter(Context context, ArrayList<AppItem> arrayList) {
        this.context = context;
        this.items = arrayList;
        // One inflater is built from the constructor's context and reused for every row.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(ExitViewHolder holder, int position) {
        holder.nameText.setText(this.items.get(position).getName());

        // Random rating shown with one decimal, starting at 4.3
        double minRating = 4.3f;
        // Math.random() is in [0, 1), so the sum runs from 4.3f widened to double
        // (4.300000190734863) to just under about 5.09.
        double randomPart = Math.random() * 0.78999996f;
        // substring(0, 3) cuts rather than rounds. A random value of 0.5 gives about 4.695, which
        // shows as "4.6", and the top of the range shows "5.0".
        holder.rateText.setText(("" + (minRating + randomPart)).substring(0, 3));

        // Glide ties the request to the context's lifecycle and decodes the icon into a Bitmap.
        // centerCrop fills the ImageView, and the launcher icon appears if the load fails.
        RequestBuilder<Bitmap> builder = Glide.with(this.context).asBitmap();
        builder.load(this.items.get(position).getIcon());
        // into() also cancels any earlier load still pending on this recycled ImageView, so an old
        // icon cannot land on the new row.
        builder.apply(new RequestOptions().centerCrop().error(R.mipmap.ic_launcher)).into(holder.logoImage);
    }

    @Override
    public ExitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView attaches the row, and the parent only supplies
        // layout params.
        return new ExitViewHolder(this.inflater.inflate(R.layout.s_exit_list_item, parent, false));
    }
}
