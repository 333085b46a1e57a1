package mcpe.minecraft.fleetwood;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.appodeal.ads.Appodeal;

import mcpe.minecraft.fleetwood.databinding.FleetwoodHelpBinding;

public class FleetwoodHelpActivity extends Activity {

    private static final String TAG = "FleetwoodHelpActivity";
    private FleetwoodHelpBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FleetwoodHelpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Инициализация баннера Appodeal
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        // The banner view id is registered before initialize and show, so the banner is shown in
        // that view of the layout just set.
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.BANNER);
        Appodeal.show(this, Appodeal.BANNER_VIEW);
    }

    // -----------------------------
    // Открытие ссылок в браузере
    // -----------------------------
    private void openUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));

        try {
            // ActivityNotFoundException is caught and ignored, so with no app to open the link the
            // call has no effect.
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            // Нет приложения для открытия ссылок
        }
    }
}
