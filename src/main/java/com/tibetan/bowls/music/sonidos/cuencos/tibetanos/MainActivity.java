/*
 * Shows one page at a time in the content container and serves as the EventCaller for events. goTo
 * shows a page and runs its onload event, back pops the history, and the page and history are
 * saved as ids and rebuilt after a recreation. show is the single place where the fragment is
 * swapped.
 */
package com.tibetan.bowls.music.sonidos.cuencos.tibetanos;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ralrorio.baseproject.app.Event;
import com.ralrorio.baseproject.app.Page;
import com.ralrorio.baseproject.app.monetization.ads.BannerLayout;
import com.ralrorio.baseproject.app.monetization.ads.InterstitialManager;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements Event.EventCaller {
    /**
     * The page on screen; null until the first goTo or restore.
     */
    Page page;

    /* The pages left that keep their place in the history */
    ArrayList<Page> history = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        InterstitialManager.init(this);
        ((BannerLayout) this.findViewById(R.id.banner)).load("banner");
        // A first start opens the page with the id "main".
        if (savedInstanceState == null) {
            this.goTo("main");
            return;
        }

        /* A recreated activity shows again its page and history, without running their onload */
        for (String id : savedInstanceState.getStringArrayList("history")) this.history.add(Page.getPage(id, this));
        this.show(Page.getPage(savedInstanceState.getString("page"), this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> ids = new ArrayList<>();
        // Pages are saved by name only and rebuilt with Page.getPage on restore.
        for (Page page : this.history) ids.add(page.getName());
        outState.putStringArrayList("history", ids);
        outState.putString("page", this.page.getName());
    }

    @Override
    public void goTo(String id) {
        Page next = Page.getPage(id, this);
        // An unknown id leaves the current page and the history as they were.
        if (next == null) return;

        // The outgoing page is pushed only when keepInHistory is true, so back skips pages that
        // opt out.
        if (this.page != null && this.page.keepInHistory()) this.history.add(this.page);
        this.show(next);

        // onload runs right after the transaction is committed, and commit does not attach the
        // fragment at once.
        Event onload = next.getEvent("onload", this, this);
        if (onload != null) onload.execute(null);
    }

    @Override
    public void back() {
        if (this.history.isEmpty()) {
            this.finish();
            return;
        }

        // The page returned to is shown without its onload, and the page being left is not pushed.
        this.show(this.history.remove(this.history.size() - 1));
    }

    private void show(Page page) {
        this.page = page;
        // The fragment is tagged with the page name.
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, page.getFragment(), page.getName())
                .commit();
    }
}
