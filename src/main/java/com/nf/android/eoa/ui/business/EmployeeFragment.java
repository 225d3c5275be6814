/*
 * Shows the static employee business page: onCreate reads an integer from the fragment arguments
 * into index, and onCreateView inflates the layout without attaching it to the container.
 */
package com.nf.android.eoa.ui.business;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nf.android.eoa.R;

public class EmployeeFragment extends Fragment
{
	int index;

	static public String argumentKey = "music first sub1";

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			// The argument must be an Integer; if the key is absent, unboxing the null result
			// throws.
			index = (Integer) getArguments().getSerializable(argumentKey);
		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_business_employee,
				container, false);
		return view;
	}
}
