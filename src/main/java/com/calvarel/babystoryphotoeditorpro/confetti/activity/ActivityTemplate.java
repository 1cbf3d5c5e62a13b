/*
 * Lists fifty picture templates in a single-column RecyclerView under a collapsing toolbar and
 * reacts to a tapped card. The chosen 1-based index goes into TemplateSelection.position. After
 * 300 ms the screen either opens ActivityPictureCreate at that index or returns the index to the
 * caller as a result. onCreate builds the adapter, layout manager, spacing decoration and touch
 * listener first, then fills the list with loadTemplates and notifies the adapter. The public
 * static flags are shared with other code; itemClickEnabled blocks a second tap until onCreate
 * runs again.
 */
package com.calvarel.babystoryphotoeditorpro.confetti.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.calvarel.babystoryphotoeditorpro.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.CustomItemAnimator;
import unnamed.ImageLoader;
import unnamed.ItemClickListener;
import unnamed.Template;
import unnamed.TemplateAdapter;
import unnamed.TemplateSelection;

public class ActivityTemplate extends BaseActivity {

    /**
     * Static tap guard: onCreate sets it to true, and the first handled tap sets it to false so
     * repeated taps are ignored.
     */
    public static boolean itemClickEnabled = true;
    public static int selectedPosition = 0;
    public static boolean isLoading = false;
    public static boolean isReady = false;
    private Typeface typeface;
    private RecyclerView recyclerView;
    private TemplateAdapter templateAdapter;
    private List<Template> templateList;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temoplate_list_activity);
        // Reset here because the static value survives from an earlier instance, where a tap left
        // it false.
        itemClickEnabled = true;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // display the back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupCollapsingToolbar();

        typeface = Typeface.createFromAsset(getAssets(), "GOTHAM-BOOK.OTF");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        isLoading = false;
        templateList = new ArrayList<>();
        templateAdapter = new TemplateAdapter(this, templateList);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // One column with an edge margin of 10 dp converted to pixels; see ItemSpacingDecoration
        // for how the margin is split.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(1, dpToPx(10), true));
        recyclerView.setItemAnimator(new CustomItemAnimator());
        recyclerView.setAdapter(templateAdapter);

        recyclerView.addOnItemTouchListener(new ItemClickListener(this, new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Only the first tap goes through; later taps are dropped while the flag is false.
                if (itemClickEnabled) {
                    itemClickEnabled = false;
                    // Adapter positions start at 0 and template indices at 1, so tapping the third
                    // card stores 3.
                    TemplateSelection.position = position + 1;
                    Handler handler = new Handler();
                    // The chosen action runs after 300 ms; the final position is captured from the
                    // click.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Coming from the picture editor, a new editor screen is opened on the
                            // chosen template with its opening animation and without loading a
                            // user frame.
                            if (TemplateSelection.fromPictureCreate) {
                                Intent intent = new Intent(ActivityTemplate.this, ActivityPictureCreate.class);
                                intent.putExtra("loadUserFrame", false).putExtra("index", position + 1).putExtra("openingAnim", true);
                                startActivity(intent);
                            } else {
                                Log.w("msg", "pos - " + (position + 1) + "--size-" + templateList.size());
                                Intent intent = new Intent();
                                // Otherwise the caller receives result code 11111 with the index
                                // as a string under "MESSAGE", e.g. "3", and this screen closes.
                                intent.putExtra("MESSAGE", String.valueOf(position + 1));
                                setResult(11111, intent);
                                finish();
                            }

                        }
                    }, 300);

                }
            }
        }));

        // Called after the adapter is attached, so the filled list is shown once
        // notifyDataSetChanged runs.
        loadTemplates();
        //load banner image loader
        try {
            ImageLoader.with(this).load(R.drawable.thumb_banner).into((ImageView) findViewById(R.id.backdrop));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Initializing collapsing toolbar
     * Will show and hide the toolbar title on scroll
     */
    private void setupCollapsingToolbar() {

        final CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // A single space instead of an empty string keeps the title blank while the toolbar is
        // expanded.
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow remembers whether the collapsed title is showing, so the title is only reset
            // when the state actually changes.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first callback, when the layout has been
                // measured.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed. With a range of 400, an offset of -400 gives 0 here and shows the
                // title.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("Download Templates");
                    collapsingToolbar.setCollapsedTitleTypeface(typeface);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    //load templates to recycler view
    private void loadTemplates() {
        // Cover images in display order; the template at list position i uses covers[i].
        int[] covers = new int[]{
                R.drawable.tumb1,
                R.drawable.tumb2,
                R.drawable.tumb3,
                R.drawable.tumb4,
                R.drawable.tumb5,
                R.drawable.tumb6,
                R.drawable.tumb7,
                R.drawable.tumb8,
                R.drawable.tumb9,
                R.drawable.tumb10,
                R.drawable.tumb11,
                R.drawable.tumb12,
                R.drawable.tumb13,
                R.drawable.tumb14,
                R.drawable.tumb15,
                R.drawable.tumb16,
                R.drawable.tumb17,
                R.drawable.tumb18,
                R.drawable.tumb19,
                R.drawable.tumb20,
                R.drawable.tumb21,
                R.drawable.tumb22,
                R.drawable.tumb23,
                R.drawable.tumb24,
                R.drawable.tumb25,
                R.drawable.tumb26,
                R.drawable.tumb27,
                R.drawable.tumb28,
                R.drawable.tumb29,
                R.drawable.tumb30,
                R.drawable.tumb31,
                R.drawable.tumb32,
                R.drawable.tumb33,
                R.drawable.tumb34,
                R.drawable.tumb35,
                R.drawable.tumb36,
                R.drawable.tumb37,
                R.drawable.tumb38,
                R.drawable.tumb39,
                R.drawable.tumb40,
                R.drawable.tumb41,
                R.drawable.tumb42,
                R.drawable.tumb43,
                R.drawable.tumb44,
                R.drawable.tumb45,
                R.drawable.tumb46,
                R.drawable.tumb47,
                R.drawable.tumb48,
                R.drawable.tumb49,
                R.drawable.tumb50,

        };
        // Each template gets a name, a number and a cover. List order sets the adapter position,
        // and so the index position + 1 handed on when that card is tapped.
        Template template = new Template("Little Angle", 13, covers[0]);
        templateList.add(template);

        template = new Template("Sleep", 8, covers[1]);
        templateList.add(template);

        template = new Template("Enjoy Love", 11, covers[2]);
        templateList.add(template);

        template = new Template("It's a Boy", 12, covers[3]);
        templateList.add(template);

        template = new Template("Twens", 14, covers[4]);
        templateList.add(template);

        template = new Template("My Baby", 1, covers[5]);
        templateList.add(template);

        template = new Template("It's a girl", 11, covers[6]);
        templateList.add(template);

        template = new Template("Pretty", 14, covers[7]);
        templateList.add(template);

        template = new Template("Daddy Mummy & Me", 11, covers[8]);
        templateList.add(template);

        template = new Template("Happy Birthday", 17, covers[9]);
        templateList.add(template);

        template = new Template("Daddy Mummy & Me", 17, covers[10]);
        templateList.add(template);

        template = new Template("Always smile", 17, covers[11]);
        templateList.add(template);

        template = new Template("Frist Picture", 17, covers[12]);
        templateList.add(template);

        template = new Template("Cuit Baby", 17, covers[13]);
        templateList.add(template);

        template = new Template("Beautiful", 17, covers[14]);
        templateList.add(template);

        template = new Template("Best Dreams", 17, covers[15]);
        templateList.add(template);

        template = new Template("31 Week", 17, covers[16]);
        templateList.add(template);

        template = new Template("The Best", 17, covers[17]);
        templateList.add(template);

        template = new Template("I M Happy", 17, covers[18]);
        templateList.add(template);

        template = new Template("Angel Girl", 17, covers[19]);
        templateList.add(template);

        template = new Template("My Litle Angle", 17, covers[20]);
        templateList.add(template);

        template = new Template("Best Gift", 17, covers[21]);
        templateList.add(template);

        template = new Template("I Love You", 17, covers[22]);
        templateList.add(template);

        template = new Template("Great", 17, covers[23]);
        templateList.add(template);

        template = new Template("Hello Summer", 17, covers[24]);
        templateList.add(template);

        // From here the next twenty-five entries repeat the names and numbers of the first
        // twenty-five, paired with covers 25 to 49.
        template = new Template("Little Angle", 13, covers[25]);
        templateList.add(template);

        template = new Template("Sleep", 8, covers[26]);
        templateList.add(template);

        template = new Template("Enjoy Love", 11, covers[27]);
        templateList.add(template);

        template = new Template("It's a Boy", 12, covers[28]);
        templateList.add(template);

        template = new Template("Twens", 14, covers[29]);
        templateList.add(template);

        template = new Template("My Baby", 1, covers[30]);
        templateList.add(template);

        template = new Template("It's a girl", 11, covers[31]);
        templateList.add(template);

        template = new Template("Pretty", 14, covers[32]);
        templateList.add(template);

        template = new Template("Daddy Mummy & Me", 11, covers[33]);
        templateList.add(template);

        template = new Template("Happy Birthday", 17, covers[34]);
        templateList.add(template);

        template = new Template("Daddy Mummy & Me", 17, covers[35]);
        templateList.add(template);

        template = new Template("Always smile", 17, covers[36]);
        templateList.add(template);

        template = new Template("Frist Picture", 17, covers[37]);
        templateList.add(template);

        template = new Template("Cuit Baby", 17, covers[38]);
        templateList.add(template);

        template = new Template("Beautiful", 17, covers[39]);
        templateList.add(template);

        template = new Template("Best Dreams", 17, covers[40]);
        templateList.add(template);

        template = new Template("31 Week", 17, covers[41]);
        templateList.add(template);

        template = new Template("The Best", 17, covers[42]);
        templateList.add(template);

        template = new Template("I M Happy", 17, covers[43]);
        templateList.add(template);

        template = new Template("Angel Girl", 17, covers[44]);
        templateList.add(template);

        template = new Template("My Litle Angle", 17, covers[45]);
        templateList.add(template);

        template = new Template("Best Gift", 17, covers[46]);
        templateList.add(template);

        template = new Template("I Love You", 17, covers[47]);
        templateList.add(template);

        template = new Template("Great", 17, covers[48]);
        templateList.add(template);

        template = new Template("Hello Summer", 17, covers[49]);
        templateList.add(template);

        // Notifies the adapter once, after all fifty entries have been added.
        templateAdapter.notifyDataSetChanged();
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // Scales dp by the display density and rounds; at density 2.0, 10 dp becomes 20 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public ItemSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position in the adapter decides the column and whether this is the top row.
            int position = parent.getChildAdapterPosition(view); // item position
            // With spanCount 1, as used here, every item is in column 0.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Each gap ends up equal to spacing: with 3 columns and 30 px, the left margins
                // are 30, 20, 10 and the right margins 10, 20, 30. Integer division drops
                // remainders.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top margin; every row gets a bottom one, so gaps
                // between rows are a single spacing. With one column, only item 0 has the top
                // margin.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get no margin and the inner gaps are split between
                // neighbouring items, e.g. 3 columns at 30 px give left 0, 10, 20.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row after the first gets its gap on top, so the first row sits flush
                // against the top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
