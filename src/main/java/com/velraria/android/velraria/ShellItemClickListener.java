/*
 * Opens ShellActivity for a tapped list row. The item at the clicked position is cast to Shell and
 * passed in the intent under the "Shell" key. The activity is started through the owning
 * ShellListTask's fragment.
 */
package com.velraria.android.velraria;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velraria.android.velraria.model.Shell;

class ShellItemClickListener implements AdapterView.OnItemClickListener {

    final ShellListTask owner;

    ShellItemClickListener(ShellListTask owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter must hold Shell objects; any other item type fails this cast.
        Shell shell = (Shell) parent.getItemAtPosition(position);
        Intent intent = new Intent(owner.fragment.getActivity(), ShellActivity.class);
        intent.putExtra("Shell", shell);
        owner.fragment.startActivity(intent);
    }

}
