package com.britevel.munkhbat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;

/**
 * Sign-in page of the postal address request: one row per provider (CustomAdapter). A completed
 * sign-in marks that provider's row "Гарах" and opens GetPostalCode.
 */
public class SocialLogin extends Fragment {

	/** The row whose provider is signing in; CustomAdapter sets it before authorize(). */
	public static int pos;
	private View rootViewSocialLogin;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		if (rootViewSocialLogin != null) {
			ViewGroup parent = (ViewGroup) rootViewSocialLogin.getParent();
			if (parent != null)
				parent.removeView(rootViewSocialLogin);
		}
		try {
			rootViewSocialLogin = inflater.inflate(R.layout.sociallogin, container, false);
			listView = (ListView) rootViewSocialLogin.findViewById(R.id.list);
			listView.setAdapter(new CustomAdapter(getActivity(), new SocialAuthAdapter(new ResponseListener())));
		} catch (InflateException e) {
		}
		return rootViewSocialLogin;
	}

	private final class ResponseListener implements DialogListener {
		@Override
		public void onComplete(Bundle values) {
			// CustomAdapter's sign-out branch acts on this label.
			View row = listView.getChildAt(pos - listView.getFirstVisiblePosition());
			((TextView) row.findViewById(R.id.signstatus)).setText("Гарах");

			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.replace(android.R.id.tabcontent, new GetPostalCode());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack(null);
			ft.commit();
		}
	}
}
