/*
 * Builds a dialog that shows a link to the app's own privacy policy and a tappable list of ad
 * providers from the consent SDK, sorted by name, where each entry opens that provider's privacy
 * policy URL. onCreateDialog builds the whole view once. onResume reports entering this screen to
 * the analytics helper, and onDismiss reports a return to the previous view. The own-policy link
 * is hidden only when the caller sets the ARG_HIDE_OWN_PRIVACY_POLICY argument to true.
 */
package cat.playful.sounds.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cat.playful.sounds.R;
import cat.ereza.sounds.nasty.Sounds;
import cat.playful.sounds.utils.AnalyticsHelper;
import cat.playful.sounds.utils.UiUtils;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInformation;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Collections;
import java.util.List;

public class ConsentDetailsDialogFragment extends DialogFragment {
   /**
    * Argument key for the dialog's arguments bundle; if there are no arguments or the key is
    * absent, the link is shown.
    */
   public static final String ARG_HIDE_OWN_PRIVACY_POLICY = "hideOwnPrivacyPolicy";

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

      @SuppressLint("InflateParams") View view = View.inflate(requireActivity(), R.layout.dialog_consent_details, null);

      TextView ownPrivacyPolicyLink = view.findViewById(R.id.consent_details_own_link);
      FlexboxLayout providersLayout = view.findViewById(R.id.consent_details_providers);

      if (getArguments() != null && getArguments().getBoolean(ARG_HIDE_OWN_PRIVACY_POLICY, false)) {
         ownPrivacyPolicyLink.setVisibility(View.GONE);
      } else {
         ownPrivacyPolicyLink.setVisibility(View.VISIBLE);
         ownPrivacyPolicyLink.setText(getString(R.string.consent_details_own, getString(R.string.app_name)));
         ownPrivacyPolicyLink.setOnClickListener(v -> {
            AnalyticsHelper.trackEvent("view_privacy_policy", "source", "walkthough");
            UiUtils.openExternalUrl(requireActivity(), getString(R.string.app_privacy_policy_url));
         });
      }

      ConsentInformation consentInfo = ConsentInformation.getInstance(Sounds.getInstance());
      List<AdProvider> adProviders = consentInfo.getAdProviders();
      // When the provider list is empty, the failure view is shown instead of the scroll view.
      // Both visibilities are set together in each branch, so exactly one of the two views is
      // visible.
      if (!adProviders.isEmpty()) {
         view.findViewById(R.id.consent_details_provider_failed).setVisibility(View.GONE);
         view.findViewById(R.id.consent_details_providers_scrollview).setVisibility(View.VISIBLE);

         // Sorts the returned list in place by name, ignoring case, so "beta" comes after "Alpha"
         // even though plain compareTo would put every uppercase letter before every lowercase
         // one.
         Collections.sort(adProviders, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));

         LayoutInflater layoutInflater = LayoutInflater.from(requireActivity());

         for (AdProvider adProvider : adProviders) {

            // Each provider gets a new params object, so every chip carries the same margin on all
            // four sides.
            ViewGroup.MarginLayoutParams layoutParams =
                    new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = getResources().getDimensionPixelOffset(R.dimen.provider_margin);
            layoutParams.setMargins(margin, margin, margin, margin);

            // The parent is passed so the layout's attributes are resolved, but attachToRoot is
            // false; the view is attached below by addView with the margin params.
            @SuppressLint("InflateParams") TextView providerTextView = (TextView) layoutInflater.inflate(R.layout.item_provider, providersLayout, false);
            providerTextView.setText(adProvider.getName());
            // The lambda captures this iteration's adProvider, so a tap opens that provider's own
            // URL.
            providerTextView.setOnClickListener(v -> {
               AnalyticsHelper.trackEvent("view_provider_policy");
               UiUtils.openExternalUrl(requireActivity(), adProvider.getPrivacyPolicyUrlString());
            });

            providersLayout.addView(providerTextView, layoutParams);
         }
      } else {
         view.findViewById(R.id.consent_details_provider_failed).setVisibility(View.VISIBLE);
         view.findViewById(R.id.consent_details_providers_scrollview).setVisibility(View.GONE);
      }

      builder.setView(view);
      // The listener is empty because AlertDialog dismisses itself on a button click, which in
      // turn triggers onDismiss.
      builder.setNegativeButton(getString(R.string.consent_details_close), (dialog, which) -> {
         // Nothing
      });
      return builder.create();
   }

   @Override
   public void onDismiss(DialogInterface dialogInterface) {
      // Records the return to the previous view before the superclass dismissal runs.
      AnalyticsHelper.trackPreviousView(requireActivity());
      super.onDismiss(dialogInterface);
   }

   @Override
   public void onResume() {
      super.onResume();
      AnalyticsHelper.trackEnterView(requireActivity(), "Consent details");
   }
}
