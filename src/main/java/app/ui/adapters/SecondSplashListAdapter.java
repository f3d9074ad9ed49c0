/*
 * Shows AppItem entries as cards with a name, an icon and a rating text, and each card opens the
 * item's link when tapped. Each holder sizes its card from the screen width and sets its own tap
 * handler. Each bind fills the name, draws a new random rating and starts a Glide icon load. Cards
 * here are narrower than those of the exit list and inflate their own row layout.
 */
package app.ui.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

public class SecondSplashListAdapter extends RecyclerView.Adapter<SecondSplashListAdapter.SecondSplashViewHolder> {
    /**
     * The constructor swaps this empty list for the caller's list and holds that list by
     * reference.
     */
    ArrayList<AppItem> items = new ArrayList<>();
    Context context;
    private int screenWidth;
    LayoutInflater inflater;

    class SecondSplashViewHolder extends RecyclerView.ViewHolder {
        FrameLayout cardMain;
        ImageView logoImage;
        TextView nameText;
        TextView rateText;
        LinearLayout appLayout;

        public SecondSplashViewHolder(View itemView) {
            super(itemView);
            // screenWidth is read from the display for every new holder. On a 1080 px screen the
            // card is 1080 / 3.5 ≈ 308.57, cast down to 308 px.
            SecondSplashListAdapter.this.screenWidth = SecondSplashListAdapter.this.context.getResources().getDisplayMetrics().widthPixels;
            this.cardMain = (FrameLayout) itemView.findViewById(R.id.cv_main);

            // Card width is a fixed fraction of the screen width
            this.cardMain.setLayoutParams(new FrameLayout.LayoutParams((int) (SecondSplashListAdapter.this.screenWidth / 3.5d), ViewGroup.LayoutParams.WRAP_CONTENT));

            this.nameText = (TextView) itemView.findViewById(R.id.txtName);
            // A marquee-styled TextView scrolls only while selected.
            this.nameText.setSelected(true);
            this.rateText = (TextView) itemView.findViewById(R.id.tv_rate);
            this.logoImage = (ImageView) itemView.findViewById(R.id.imgLogo);
            this.appLayout = (LinearLayout) itemView.findViewById(R.id.cvApp);
            // The listener is installed once per holder. It passes the stored link to Uri.parse
            // unchanged and lets whichever app resolves it for ACTION_VIEW open it.
            this.appLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // getAdapterPosition() is read at tap time, so the link matches
                        // the row shown now.
                        SecondSplashListAdapter.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SecondSplashListAdapter.this.items.get(SecondSplashViewHolder.this.getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException e) {
                        // This shows for any link that no installed app can open.
                        Toast.makeText(SecondSplashListAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    public SecondSplashListAdapter(Context context, ArrayList<AppItem> arrayList) {
        this.context = context;
        this.items = arrayList;
        // The inflater comes from the constructor's context and is reused by onCreateViewHolder.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(SecondSplashViewHolder holder, int position) {
        holder.nameText.setText(this.items.get(position).getName());

        // Random rating shown with one decimal, starting at 4.3
        double minRating = 4.3f;
        // Math.random() is in [0, 1), so the sum spans 4.300000190734863 (4.3f widened) up to just
        // under about 5.09.
        double randomPart = Math.random() * 0.78999996f;
        // The first three characters are kept without rounding: a random value of 0.25 gives about
        // 4.4975, shown as "4.4".
        holder.rateText.setText(("" + (minRating + randomPart)).substring(0, 3));

        // Glide follows the context's lifecycle and decodes a Bitmap; if the load fails, the
        // launcher icon is shown.
        RequestBuilder<Bitmap> builder = Glide.with(this.context).asBitmap();
        builder.load(this.items.get(position).getIcon());
        // Loading into the holder's ImageView cancels any load still pending from the view's
        // previous row.
        builder.apply(new RequestOptions().centerCrop().error(R.mipmap.ic_launcher)).into(holder.logoImage);

    }

    @Override
    public SecondSplashViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Rows come from s_second_splash_list_item. RecyclerView attaches them itself, so
        // attachToRoot is false.
        return new SecondSplashViewHolder(this.inflater.inflate(R.layout.s_second_splash_list_item, parent, false));
    }
}
