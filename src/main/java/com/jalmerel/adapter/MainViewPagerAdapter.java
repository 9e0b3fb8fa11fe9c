/*
 * Builds one pager page per project. Each page shows the project's name or an empty placeholder, a
 * calendar of the current month whose cells carry hours and date strings from the project's
 * work-hour entries, and a row of indicator bars marking the shown page. setData swaps the list,
 * and instantiateItem reuses a cached page from mViews or inflates one through newView, which
 * binds it in initView. Each page's scroll listener records its offset in pageScrollY and switches
 * the pager's parent-touch setting. The listener from setCellListener is read when a page is
 * bound, so it reaches only pages bound after it is set.
 */
package com.jalmerel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.widget.viewpager.AbstractViewPagerAdapter;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.MonthCellDescriptor;
import com.squareup.timessquare.MonthDescriptor;
import com.squareup.timessquare.MonthView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.project.CheckWorkHourActivity;
import com.jalmerel.activity.project.NewProjectActivity;
import com.jalmerel.activity.project.ProjectDetailActivity;
import com.jalmerel.activity.project.WorkHourMothListActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.entity.WorkHourEntity;
import com.jalmerel.view.DisallowParentTouchViewPager;
import com.jalmerel.view.ScrollView.ObservableScrollView;
import com.jalmerel.view.ScrollView.ScrollViewListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainViewPagerAdapter extends AbstractViewPagerAdapter {
    /**
     * Pixel width of each indicator bar, recomputed on every bind from screenWidth and the project
     * count.
     */
    private double LineWidth;
    /**
     * Default display width read once in the constructor, in pixels.
     */
    private int screenWidth;
    private MonthView.Listener listener;
    private List<ProjectEntity> mProjectList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private DisallowParentTouchViewPager pager;
    private Fragment mFragment;
    private WindowManager wm;
    private Locale locale;
    private DateFormat weekdayNameFormat;
    /**
     * Captured once in init; both the shown month and the today-highlight in every calendar derive
     * from it, so pages keep the month in which the adapter was created.
     */
    private Calendar today;
    private int dividerColor;
    private int dayBackgroundResId;
    private int dayTextColorResId;
    private int titleTextColor;
    private boolean displayHeader;
    private int headerTextColor;
    /**
     * Month descriptor built from today's 0-based Calendar.MONTH and YEAR, with an empty title
     * string.
     */
    private MonthDescriptor month;
    /**
     * Id string of the logged-in user, read once in init and used by the role checks in
     * initMonthView.
     */
    private String mUserId;
    /**
     * Last object passed to setPrimaryItem, returned by getPrimaryItem.
     */
    private View mCurrentView;
    /**
     * Maps page position to its last vertical scroll offset; initView resets the entry to 0 each
     * time a page is bound.
     */
    private Map<Integer, Integer> pageScrollY = new HashMap<>();



    public MainViewPagerAdapter(Context context, Fragment fragment, DisallowParentTouchViewPager pager) {
        mInflater = LayoutInflater.from(context);
        mFragment = fragment;
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException here.
        wm = ((Activity) context).getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        this.pager = pager;
        // init dereferences the app's current user, so a user must be loaded before the adapter is
        // constructed.
        init(context);
    }

    /**
     * Keeps the given list reference and asks the pager to refresh; pages already cached in mViews
     * are not rebound here.
     */
    public void setData(List<ProjectEntity> list) {
        mProjectList = list;
        notifyDataSetChanged();
    }

    private void init(Context context) {
        mContext = context;
        Resources res = mContext.getResources();
        locale = Locale.getDefault();
        weekdayNameFormat = new SimpleDateFormat(context.getString(R.string.day_name_format), locale);
        today = Calendar.getInstance(locale);
        dividerColor = res.getColor(R.color.calendar_divider);
        dayBackgroundResId = R.drawable.calendar_bg_selector;
        dayTextColorResId = R.color.calendar_text_selector;
        titleTextColor = res.getColor(R.color.calendar_text_active);
        displayHeader = true;
        headerTextColor = res.getColor(R.color.color5);
        month = new MonthDescriptor(today.get(Calendar.MONTH), today.get(Calendar.YEAR), today.getTime(), "");
        mUserId = WorkingHoursApp.getInst().mUserModel.getUser().getUserId();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // mViews is the inherited per-position cache, so each position is inflated and bound at
        // most once unless updateView rebinds it.
        View view = mViews.get(position);
        if (view == null) {
            view = newView(position);
            mViews.put(position, view);
        }
        container.addView(view);
        return view;
    }

    public void setCellListener(MonthView.Listener listener) {
        this.listener = listener;
    }

    @Override
    public View newView(final int position) {
        ViewGroup view = (ViewGroup) mInflater.inflate(R.layout.item_main_view_pager, null, false);
        // The holder is stored as the view's tag, which is how updateView finds it again.
        ViewHolder holder = ViewHolder.findAndCacheViews(view);
        initView(position, holder, view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }


    public Map<Integer, Integer> getPageScrollY() {
        return pageScrollY;
    }


    private void initView(final int position, ViewHolder holder, ViewGroup view) {
        pageScrollY.put(position, 0);
        final ProjectEntity entity = mProjectList.get(position);
        // A project with both name and unit name empty is shown as a placeholder whose tap starts
        // NewProjectActivity through the fragment with request code 500, so the result is
        // delivered to that fragment.
        if (TextUtils.isEmpty(entity.getName()) && TextUtils.isEmpty(entity.getUnitName())) {
            holder.mEmptyView.setVisibility(View.VISIBLE);
            holder.mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.startActivityForResult(new Intent(mContext, NewProjectActivity.class), 500);
                }
            });
        } else {
            holder.mProjectName.setText(entity.getName());
            holder.mEmptyView.setVisibility(View.GONE);
            holder.mProjectInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(ProjectDetailActivity.buildIntent(mContext, entity, 1));
                }
            });
        }
        // Scrolled below the top (y > 0) calls setParentTouchEvent(false); back at the top calls
        // it with true.
        holder.mObservableScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Each page's vertical offset is kept per position and is readable through getPageScrollY.
                pageScrollY.put(position, y);
                if (y > 0) {
                    pager.setParentTouchEvent(false);
                } else {
                    pager.setParentTouchEvent(true);
                }
            }
        });
        initMonthView(view, holder, entity);
        holder.mAllWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is re-read at click time, and its id string is parsed as an int, which
                // throws NumberFormatException if it is not numeric.
                UserInfo userInfo = WorkingHoursApp.getInst().mUserModel.getUser();
                int mUserId = Integer.parseInt(userInfo.getUserId());
                // A user who is neither a manager of the project nor its owner gets their own
                // month list, built from a MembersEntity filled with their id, avatar and name;
                // otherwise the project-wide CheckWorkHourActivity opens.
                if (!entity.isManager(mUserId) && entity.getUserId() != mUserId) {
                    MembersEntity membersEntity = new MembersEntity();
                    membersEntity.setUserId(mUserId);
                    membersEntity.setAvatar(userInfo.getAvatar());
                    membersEntity.setRealname(userInfo.getRealname());
                    mContext.startActivity(WorkHourMothListActivity.buildIntent(mContext, membersEntity, entity.getId(), false, entity.getUserId()));
                } else {
                    mContext.startActivity(CheckWorkHourActivity.buildIntent(mContext, entity.getId(), entity.getUserId()));
                }
            }
        });

        // The indicator is rebuilt on each bind: one bar per project, with a 16px transparent gap
        // after every bar but the last.
        holder.mIndicator.removeAllViews();
        for (int i = 0; i < mProjectList.size(); i++) {
             View child = new View(mContext);
            int size=mProjectList.size();
            // Example: screen 1080 and 3 projects give (1080 - 2*16) / 3 = 349.33, rounded by
            // Math.rint to 349, so the row spans 3*349 + 2*16 = 1079px.
            LineWidth =(double) (screenWidth-(size-1)*16)/size;
            child.setBackgroundColor(mContext.getResources().getColor(R.color.color4));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)Math.rint(LineWidth), 4);
            child.setLayoutParams(params);


            View childPendding = new View(mContext);
            LinearLayout.LayoutParams paramsPendding = new LinearLayout.LayoutParams(16, 4);
            childPendding.setLayoutParams(paramsPendding);
            // Only the bar at this page's position gets color5; the rest keep color4.
            if(i==position){
                child.setBackgroundColor(mContext.getResources().getColor(R.color.color5));
            }
            if(i!=mProjectList.size()-1){
                holder.mIndicator.addView(child);
                holder.mIndicator.addView(childPendding);
            }else{
                holder.mIndicator.addView(child);
            }

        }
    }

    @Override
    public int getCount() {
        return mProjectList.size();
    }

    @SuppressLint("ResourceAsColor")
    private void initMonthView(ViewGroup view, ViewHolder holder, ProjectEntity entity) {
        MonthView.Listener temp = null;
        // Under this check, the calendar gets no decorators, shows the daily entries and receives
        // the cell listener. Otherwise it shows the manhours entries without a listener, and
        // mDecorators keeps whatever value the holder already had.
        if (entity.isManger(mUserId)) {
            holder.mDecorators = Collections.emptyList();
            holder.mSelectedCells = entity.getDailys();
            temp = listener;
            holder.mStyle.setVisibility(View.GONE);
        } else {
            holder.mSelectedCells = entity.getManhours();
            temp = null;
            holder.mStyle.setVisibility(View.VISIBLE);
        }

        // The separate isManager check hides the style image again, so it stays visible only when
        // both checks fail.
        if (entity.isManager(mUserId)) {
            holder.mStyle.setVisibility(View.GONE);
        }

        // The MonthView is created once per holder; later binds only replace its decorators and
        // re-run init with fresh cells.
        if (holder.mMonthView == null) {
            holder.mMonthView = MonthView.create(view, mInflater, weekdayNameFormat, temp, today, dividerColor, dayBackgroundResId,
                    dayTextColorResId, titleTextColor, displayHeader, headerTextColor, holder.mDecorators, locale);
        } else {
            holder.mMonthView.setDecorators(holder.mDecorators);
        }
        // Cells are rebuilt from the month and today fields on every bind, so changed entries on
        // the entity show up after updateView.
        holder.mMonthView.init(month, getMonthCells(month, today, holder.mSelectedCells), false, null, null, temp);
        // Clears the container first so that rebinding does not stack a second copy of the month
        // view.
        if (holder.mLLMothView.getChildCount() != 0) {
            holder.mLLMothView.removeAllViews();
        }
        holder.mLLMothView.addView(holder.mMonthView);
    }


    /**
     * Builds the calendar grid as rows of 7 cells. It starts from the week containing the 1st of
     * startCal's month and stops once a row would start after the month given by month, so the
     * last row may run into the next month. Each cell is marked selected when it lies in that
     * month and has a matching entry.
     */
    List<List<MonthCellDescriptor>> getMonthCells(MonthDescriptor month, Calendar startCal, List<WorkHourEntity> selectedCals) {
        Calendar cal = Calendar.getInstance(locale);
        cal.setTime(startCal.getTime());

        // 日历第一行处于当前月份的的日期对应的月cell
        List<List<MonthCellDescriptor>> cells = new ArrayList<List<MonthCellDescriptor>>();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // The +1 moves the start one day past the locale's first weekday. Example with Sunday
        // first (1): a Wednesday 1st (4) gives 1-4+1 = -2, so the grid starts on the Monday
        // before; a Monday 1st (2) gives 0 and starts on the 1st itself.
        int offset = cal.getFirstDayOfWeek() - firstDayOfWeek + 1;
        // A positive offset would start after the 1st. For example, a Sunday 1st gives 1, which
        // becomes -6, the preceding Monday.
        if (offset > 0) {
            offset -= 7;
        }
        cal.add(Calendar.DATE, offset);
        // The check runs only at the start of each row. For December (month 11) the month test
        // always passes within the year, and the loop ends once the row start moves into the next
        // year.
        while ((cal.get(Calendar.MONTH) < month.getMonth() + 1 || cal.get(Calendar.YEAR) < month.getYear())
                && cal.get(Calendar.YEAR) <= month.getYear()) {
            List<MonthCellDescriptor> weekCells = new ArrayList<MonthCellDescriptor>();
            cells.add(weekCells);
            for (int cellIndex = 0; cellIndex < 7; cellIndex++) {
                Date date = cal.getTime();
                boolean isCurrentMonth = cal.get(Calendar.MONTH) == month.getMonth();
                // -2 means no entry on this date; an entry's own hour value is used otherwise.
                int hours = containsDate(selectedCals, cal);
                String dateStr = containsDailysDate(selectedCals, cal);
                if (selectedCals != null) {
                    for (WorkHourEntity entity : selectedCals) {
                    }

                }
                // Out-of-month cells are never selected or selectable, whatever entries they
                // match.
                boolean isSelected = isCurrentMonth && !(hours == -2);
                boolean isSelectable = isCurrentMonth;
                boolean isToday = sameDate(cal, today);
                boolean isHighlighted = false;
                int value = cal.get(Calendar.DAY_OF_MONTH);
                MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;
                MonthCellDescriptor monthMonthCell = new MonthCellDescriptor(date, isCurrentMonth, isSelectable,
                        isSelected, isToday, isHighlighted, value, rangeState, hours);
                // A missing entry date becomes an empty string before it is stored on the cell.
                if (dateStr == null) {
                    dateStr = "";
                }
                monthMonthCell.setDailyDateString(dateStr);
                weekCells.add(monthMonthCell);
                cal.add(Calendar.DATE, 1);
            }
        }
        return cells;
    }

    /**
     * Compares year, month and day only; time of day and time zone fields are ignored.
     */
    private static boolean sameDate(Calendar cal, Calendar selectedDate) {
        return cal.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_MONTH) == selectedDate.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Returns the hours of the first entry on the same date, so for duplicate dates the earlier
     * entry wins; a null list, an empty list or no match gives -2.
     */
    private static int containsDate(List<WorkHourEntity> selectedCals, Calendar cal) {
        if (selectedCals == null || selectedCals.size() == 0) {
            return -2;
        }
        for (WorkHourEntity entity : selectedCals) {
            if (sameDate(cal, entity.getCalendar())) {
                return entity.getManhour();
            }
        }
        return -2;
    }

    /**
     * Same lookup as containsDate, but it returns the matching entry's date string and null where
     * containsDate returns -2.
     */
    private static String containsDailysDate(List<WorkHourEntity> selectedCals, Calendar cal) {
        if (selectedCals == null || selectedCals.size() == 0) {
            return null;
        }
        for (WorkHourEntity entity : selectedCals) {
            if (sameDate(cal, entity.getCalendar())) {
                return entity.getDate();
            }
        }
        return null;
    }


    /**
     * Rebinds an already cached page in place through the holder stored in its tag, then refreshes
     * the pager; a position that was never instantiated yields null.
     */
    @Override
    public View updateView(View view, int position) {
        View view1 = mViews.get(position);
        if (view1 == null) {
            view1 = null;
        } else {
            initView(position, (ViewHolder) view1.getTag(), (ViewGroup) view1);
            notifyDataSetChanged();
        }
        return view1;
    }

    /**
     * Caches a page's subviews along with its calendar state, that is, the MonthView, its cell
     * entries and its decorators, so that rebinding reuses them instead of looking them up again.
     */
    static class ViewHolder {
        public LinearLayout mLLMothView;
        public TextView mProjectName;
        public RelativeLayout mEmptyView;
        public TextView mAllWorkView;
        private LinearLayout mIndicator;
        private ObservableScrollView mObservableScrollView;
        private ImageView mStyle;
        public MonthView mMonthView;
        public List<WorkHourEntity> mSelectedCells;
        public List<CalendarCellDecorator> mDecorators;
        public LinearLayout mProjectInfoLayout;

        public static ViewHolder findAndCacheViews(View view) {
            ViewHolder holder = new ViewHolder();
            holder.mProjectName = (TextView) view.findViewById(R.id.tv_project_name);
            holder.mObservableScrollView = (ObservableScrollView) view.findViewById(R.id.observableScrollView);
            holder.mStyle = (ImageView) view.findViewById(R.id.iv_project_style);
            holder.mAllWorkView = (TextView) view.findViewById(R.id.tv_all_workhour);
            holder.mLLMothView = (LinearLayout) view.findViewById(R.id.ll_moth);
            holder.mEmptyView = (RelativeLayout) view.findViewById(R.id.empty_view);
            holder.mProjectInfoLayout = (LinearLayout) view.findViewById(R.id.ll_project_info);
            holder.mIndicator = (LinearLayout) view.findViewById(R.id.indicator);
            view.setTag(holder);
            return holder;
        }
    }
}
