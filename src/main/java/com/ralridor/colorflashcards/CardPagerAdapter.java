package com.ralridor.colorflashcards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Collections;
import java.util.List;

import net.rodja.demos.flipviews.ViewSwitcher;

public class CardPagerAdapter extends PagerAdapter implements OnClickListener{
    ImageLoader imgLoader;
    private  OnLongClickListener mLongClick;
	private List<Card> deck;
    Typeface tf;
    boolean showBacksFirst = false;

	public CardPagerAdapter() {
	}
	public CardPagerAdapter(Context ctx, List<Card> deck) {
		this.deck = new Deck();
		for (Card c : deck) {
			this.deck.add(c);
		}
		tf = Typeface.createFromAsset(ctx.getAssets(), "Junction.otf");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx).build();
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
		Log.i("ColorFlashCards", "Deck size = " + deck.size());
	}

	@Override
	public int getCount() {
		return deck.size() + 1;
	}

	/**
	 * remove the card at the position p
	 * 
	 * @param p
	 */
	public void remove(int p) {
		this.deck.remove(p);
	}
	public void add(Card c) {
		this.deck.add(c);
	}
	public void add(int p, Card c) {
		this.deck.add(p, c);
	}
	public Card get(int i) {
		return deck.get(i);
	}
	public void shuffle() {
		Collections.shuffle(this.deck);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View page;

		if (position < deck.size()) {
			page = inflater.inflate(R.layout.another_card, null);

            final ViewGroup container = (ViewGroup) page.findViewById(R.id.container);
            final ViewSwitcher viewSwitcher = new ViewSwitcher(container);
            TextView pageNumberTxt = (TextView) page.findViewById(R.id.pageNumberTxt);

            final ImageView frontImg = (ImageView) page.findViewById(R.id.frontImg);
            final ImageView backImg = (ImageView) page.findViewById(R.id.backImg);
            final TextView frontTxt = (TextView) page.findViewById(R.id.frontTxt);
            final TextView backTxt = (TextView) page.findViewById(R.id.backTxt);

            OnClickListener flipClick = new OnClickListener() {
              @Override
              public void onClick(View v) {
                  viewSwitcher.swap();
              }
          };
        frontTxt.setOnClickListener(flipClick);
        backTxt.setOnClickListener(flipClick);
        frontImg.setOnClickListener(flipClick);
        backImg.setOnClickListener(flipClick);

            pageNumberTxt.setText((position+1) + " / " + (getCount()-1));
            OnLongClickListener longClick = new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongClick != null) {
                        mLongClick.onLongClick(v);
                        return true;
                    } else {
                        return false;
                    }
                }
            };
            frontTxt.setOnLongClickListener(longClick);
            backTxt.setOnLongClickListener(longClick);
            frontImg.setOnLongClickListener(longClick);
            backImg.setOnLongClickListener(longClick);

            RelativeLayout back = (RelativeLayout) page.findViewById(R.id.background);
            try {
                back.setBackgroundColor(Color.parseColor(deck.get(position).color));
            } catch (Exception e) {
                e.printStackTrace();
            }
            frontTxt.setText(deck.get(position).front);
            try {
                if (deck.get(position).frontImagePath != null) {
                    Log.i("ColorFlashCards", deck.get(position).frontImagePath);
                    if ( deck.get(position).frontImagePath.contains("http://") ||
                            deck.get(position).frontImagePath.contains("https://")) {
                        imgLoader.displayImage(deck.get(position).frontImagePath, frontImg);
                    } else {
                        imgLoader.displayImage("file://" + deck.get(position).frontImagePath, frontImg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            backTxt.setText(deck.get(position).back);
            try {
                if (deck.get(position).backImagePath != null) {
                    Log.i("ColorFlashCards", deck.get(position).backImagePath);
                    if ( deck.get(position).backImagePath.contains("http://") ||
                            deck.get(position).backImagePath.contains("https://")) {
                        imgLoader.displayImage(deck.get(position).backImagePath, backImg);
                    } else {
                        imgLoader.displayImage("file://" + deck.get(position).backImagePath, backImg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (showBacksFirst) {
                viewSwitcher.swapNoAnimation();
            }
		} else {
			page = inflater.inflate(R.layout.page_new_card, null);
			TextView newCardLbl = (TextView) page.findViewById(R.id.newCardLbl);
			newCardLbl.setTypeface(tf);
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CardPagerAdapter.this.onClick(v);
				}
			});
		}
		collection.addView(page, 0);
		return page;
	}

    public boolean getShowBacksFirst() {
        return showBacksFirst;
    }
    public void setShowBacksFirst(boolean showBacksFirst) {
        this.showBacksFirst = showBacksFirst;
    }

	@Override
	public void onClick(View v) {
	}

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

     public void setOnLongClickListener(OnLongClickListener longClick) {
        this.mLongClick = longClick;
     }
}
