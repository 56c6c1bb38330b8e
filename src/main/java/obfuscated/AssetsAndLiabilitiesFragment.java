package obfuscated;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.client.HttpResponseException;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * Screen that lists assets and liabilities by account type with their totals, draws two WebView
 * charts and can show a banner for its area.
 */
public class AssetsAndLiabilitiesFragment
  extends BaseFragment
{
  public AssetsAndLiabilitiesOutput assetsAndLiabilitiesData;
  /**
   * Per-row asset amounts, in the order formatAssets adds them; liabilitiesData likewise holds the
   * card total and then the loan total.
   */
  public ArrayList<AmountHolder> assetsData;
  public ArrayList<AmountHolder> liabilitiesData;
  public WebView assetsChart;
  public WebView liabilitiesChart;
  public TextView noAssetsData;
  public TextView noLiabilitiesData;
  public View rootView;
  
  /**
   * Resolves the area code for "patrimonio", gets that area's banners from the server or the
   * cache, and shows the first usable one in the banner view.
   */
  public static void addBannerByArea(AssetsAndLiabilitiesFragment paramAssetsAndLiabilitiesFragment)
  {
    Context localContext = paramAssetsAndLiabilitiesFragment.getSlidingActivity();
    ApplicationManager localApplicationManager = (ApplicationManager)localContext.getApplicationContext();
    int i = localContext.getResources().getInteger(R.integer.genericInfoTransID);
    int j = localContext.getResources().getInteger(R.integer.genericInfoSubTransID);
    TransactionConfiguration localPaymentConfiguration = localApplicationManager.getCacheManager().getTransConfigDescsTable().getTransactionConfiguration(Integer.valueOf(i), Integer.valueOf(j));
    // Looks up the area code configured for the "patrimonio" area
    String str1 = null;
    if ((localPaymentConfiguration != null) && (!StringUtils.isNullOrEmpty("patrimonio")) && (!ResponseUtils.isArrayEmpty(localPaymentConfiguration.getBoxElements())))
    {
      for (AccountSummary localAccountItem : localPaymentConfiguration.getBoxElements())
      {
        if ("TipoPosicao".equalsIgnoreCase(localAccountItem.getType()))
        {
          if (!ResponseUtils.isArrayEmpty(localAccountItem.getBoxItems()))
          {
            for (BoxItem localOption : localAccountItem.getBoxItems())
            {
              if ((!StringUtils.isNullOrEmpty(localOption.getName())) && ("patrimonio".equalsIgnoreCase(localOption.getName().trim())))
              {
                str1 = localOption.getValue();
                break;
              }
            }
          }
          // Only the first "TipoPosicao" element is searched. If it has no "patrimonio" option,
          // the area code stays null and no banner is loaded, even when a later element would
          // match.
          break;
        }
      }
    }
    BannerListResponse localBannerListResponse;
    if (StringUtils.isNullOrEmpty(str1))
    {
      Logger2.e("BannersByAreaUtils", "getBannersByArea invalid areaTC, returning null.");
      localBannerListResponse = null;
    }
    else
    {
      boolean bool = localApplicationManager.getCacheManager().hasKey("BannersByAreaCache" + str1);
      Logger2.d("BannersByAreaUtils", "getBannersByArea area=%s areaTC=%s is refreshed=%s", new Object[] { "patrimonio", str1, Boolean.valueOf(bool) });
      // Banners come from the server only when online and this area's key is not yet cached;
      // otherwise they are read from the cache table.
      if ((localApplicationManager.getTargetInfrastructure().online) && (!bool))
      {
        try
        {
          localBannerListResponse = localApplicationManager.getTargetInfrastructure().getBannersByArea(localContext, str1, "patrimonio");
          // A response without the success flag is kept as it is rather than replaced by cached
          // banners, so the check below then shows no banner.
          if (ResponseUtils.hasFlagEnabled(localBannerListResponse))
          {
            Logger2.log("BannersByAreaUtils", "getBannersByArea adding payment banners to cache; areaTC=%s", new Object[] { str1 });
            // The key is recorded only after a successful save, so a failed save lets the next
            // call fetch again.
            if (localApplicationManager.getCacheManager().getProfileTable().save(localBannerListResponse, str1))
            {
              CacheManager localCacheManager = localApplicationManager.getCacheManager();
              String str2 = "BannersByAreaCache" + str1;
              localCacheManager.cachedKeys.add(str2);
            }
          }
        }
        catch (Exception localException)
        {
          // Any exception during the fetch falls back to the cached banners for this area code.
          Logger2.log("BannersByAreaUtils", "getBannersByArea error while getting banners. Getting banners from cache.", new Object[] { localException });
          localBannerListResponse = AccountUtils.queryFirstItem(localContext, str1);
        }
      }
      else
      {
        Logger2.log("BannersByAreaUtils", "getBannersByArea cache refreshed, getting banners from cache");
        localBannerListResponse = AccountUtils.queryFirstItem(localContext, str1);
      }
    }
    if ((ResponseUtils.hasFlagEnabled(localBannerListResponse)) && (!ResponseUtils.isArrayEmpty(localBannerListResponse.getBanners())))
    {
      Logger2.log("AssetsAndLiabilitiesFragment", "addBannerByArea got banner by area output with sucess.");
      CustomerBannersInformation[] arrayOfBanner = localBannerListResponse.getBanners();
      CustomerBannersInformation localBanner = null;
      if (ResponseUtils.isArrayEmpty(arrayOfBanner))
      {
        Logger2.e("BannersByAreaUtils", "getBannerToShow list of banners is empty.");
      }
      else
      {
        // The first non-null banner with either a complete S3 image and link or a complete default
        // image and link is chosen. Within each banner the S3 pair is tried first, so array order
        // decides before the kind does.
        for (CustomerBannersInformation localCandidate : arrayOfBanner)
        {
          if (localCandidate != null)
          {
            if ((localCandidate.getS3Banner() != null) && (!StringUtils.isNullOrEmpty(localCandidate.getS3Banner().getUrlImage())) && (!StringUtils.isNullOrEmpty(localCandidate.getS3Banner().getUrlGoto())))
            {
              Logger2.log("BannersByAreaUtils", "getBannerToShow returning s3banner urlImage=%s", new Object[] { localCandidate.getS3Banner().getUrlImage() + " urlGoto=" + localCandidate.getS3Banner().getUrlGoto() });
              localBanner = localCandidate;
              break;
            }
            if ((!StringUtils.isNullOrEmpty(localCandidate.getBannerDefault())) && (!StringUtils.isNullOrEmpty(localCandidate.getLinkDefault())))
            {
              Logger2.log("BannersByAreaUtils", "getBannerToShow returning urlDefaultImage=%s urlDefaultGoto=%s", new Object[] { localCandidate.getBannerDefault(), localCandidate.getLinkDefault() });
              localBanner = localCandidate;
              break;
            }
          }
        }
        if (localBanner == null) {
          Logger2.e("BannersByAreaUtils", "getBannerToShow did not found a valid banner.");
        }
      }
      if (localBanner != null)
      {
        ImageView localImageView = (ImageView)paramAssetsAndLiabilitiesFragment.rootView.findViewById(R.id.banner);
        Pair localPair = AccountUtils.getAccountPair(localBanner);
        paramAssetsAndLiabilitiesFragment.getSlidingActivity();
        // The image view is filled from the first element of the pair built from the chosen
        // banner, and a tap goes to BannerClickListener.
        AccountUtils.loadImageInto(localImageView, (String)localPair.first, null);
        localImageView.setOnClickListener(new BannerClickListener(paramAssetsAndLiabilitiesFragment, localBanner));
      }
    }
  }
  
  /**
   * true sets the row titles only; false sums the record's assets by account type into assetsData
   * and shows the amounts.
   */
  public final void formatAssets(boolean paramBoolean)
  {
    Logger2.log("AssetsAndLiabilitiesFragment", "formatAssets starting with formatLabels=%s", new Object[] { Boolean.valueOf(paramBoolean) });
    ApplicationManager localApplicationManager = getSlidingActivity().getApplicationManager();
    RelativeLayout localRelativeLayout1 = (RelativeLayout)rootView.findViewById(R.id.availableAssets);
    RelativeLayout localRelativeLayout2 = (RelativeLayout)rootView.findViewById(R.id.currentAccAssets);
    RelativeLayout localRelativeLayout3 = (RelativeLayout)rootView.findViewById(R.id.otherAccAssets);
    RelativeLayout localRelativeLayout4 = (RelativeLayout)rootView.findViewById(R.id.investmentsAssets);
    RelativeLayout localRelativeLayout5 = (RelativeLayout)rootView.findViewById(R.id.termDepositsAssets);
    RelativeLayout localRelativeLayout6 = (RelativeLayout)rootView.findViewById(R.id.fundsStocksAssets);
    RelativeLayout localRelativeLayout7 = (RelativeLayout)rootView.findViewById(R.id.ohterAssets);
    RelativeLayout localRelativeLayout8 = (RelativeLayout)rootView.findViewById(R.id.gdiAssets);
    int i = localApplicationManager.getMainColor();
    // Label pass: sets the row titles, with section headers upper-cased in the main color, then
    // returns without reading any data.
    if (paramBoolean)
    {
      ViewUtils.setUpperCaseTextAndColor(localRelativeLayout1.findViewById(R.id.leftText), getString(R.string.assetsAvailableText), i);
      ((TextView)localRelativeLayout2.findViewById(R.id.leftText)).setText(getString(R.string.assetsAvailableCurrentText));
      ((TextView)localRelativeLayout3.findViewById(R.id.leftText)).setText(getString(R.string.assetsAvailableOtherText));
      ViewUtils.setUpperCaseTextAndColor(localRelativeLayout4.findViewById(R.id.leftText), getString(R.string.assetsInvestementsText), i);
      ((TextView)localRelativeLayout5.findViewById(R.id.leftText)).setText(getString(R.string.assetsInvestementsTimeText));
      ((TextView)localRelativeLayout6.findViewById(R.id.leftText)).setText(getString(R.string.assetsInvestementsStocksText));
      ((TextView)localRelativeLayout7.findViewById(R.id.leftText)).setText(getString(R.string.assetsInvestementsOtherText));
      ViewUtils.setUpperCaseTextAndColor(localRelativeLayout8.findViewById(R.id.leftText), R.string.assetsGdiText, i);
      return;
    }
    Context localContext = getSlidingActivity();
    AssetsAndLiabilitiesOutput localRecord = assetsAndLiabilitiesData;
    ArrayList<AmountHolder> localArrayList = new ArrayList<AmountHolder>();
    // With no record the list stays empty, so the row values keep what they showed before and
    // buildChartScript returns null.
    if (localRecord == null)
    {
      Logger2.log("AssetsAndLiabilitiesUtils", "processAssets assetsAndLiabilitiesData=null, doing nothing.");
    }
    else
    {
      double d1 = 0.0D;
      double d2 = 0.0D;
      double d3 = 0.0D;
      double d4 = 0.0D;
      double d5 = 0.0D;
      double d6 = 0.0D;
      if (!ResponseUtils.isArrayEmpty(localRecord.getAssets()))
      {
        for (AssetsAndLiabilitiesItem localItem : localRecord.getAssets())
        {
          String str = localItem.getAccountType();
          // Account types match without regard to case. PrePaidCards, DynamicAccount and
          // InvestmentAccount all add into the same total (d2), and types not listed here are
          // ignored.
          if ("CurrentAccount".equalsIgnoreCase(str)) {
            d1 = CommonUtils.addDoubleValue(localItem, d1);
          } else if ("PrePaidCards".equalsIgnoreCase(str)) {
            d2 = CommonUtils.addDoubleValue(localItem, d2);
          } else if ("TimeDepositAccount".equalsIgnoreCase(str)) {
            d3 = CommonUtils.addDoubleValue(localItem, d3);
          } else if ("SecuritiesAccount".equalsIgnoreCase(str)) {
            d4 = CommonUtils.addDoubleValue(localItem, d4);
          } else if ("InsurancesAccount".equalsIgnoreCase(str)) {
            d5 = CommonUtils.addDoubleValue(localItem, d5);
          } else if ("GDIAccount".equalsIgnoreCase(str)) {
            d6 = CommonUtils.addDoubleValue(localItem, d6);
          } else if ("DynamicAccount".equalsIgnoreCase(str)) {
            d2 = CommonUtils.addDoubleValue(localItem, d2);
          } else if ("InvestmentAccount".equalsIgnoreCase(str)) {
            d2 = CommonUtils.addDoubleValue(localItem, d2);
          }
        }
      }
      String[] arrayOfString = localContext.getResources().getStringArray(R.array.assetsLabels);
      AccountUtils.addAmountIfListed(localContext.getString(R.string.assetsAvailableCurrentText), d1, localArrayList, arrayOfString);
      AccountUtils.addAmountIfListed(localContext.getString(R.string.assetsAvailableOtherText), d2, localArrayList, arrayOfString);
      AccountUtils.addAmountIfListed(localContext.getString(R.string.assetsInvestementsTimeText), d3, localArrayList, arrayOfString);
      AccountUtils.addAmountIfListed(localContext.getString(R.string.assetsInvestementsStocksText), d4, localArrayList, arrayOfString);
      AccountUtils.addAmountIfListed(localContext.getString(R.string.assetsInvestementsOtherText), d5, localArrayList, arrayOfString);
      AccountUtils.addAmountIfListed(localContext.getString(R.string.assetsGdiText), d6, localArrayList, arrayOfString);
    }
    assetsData = localArrayList;
    if (!ResponseUtils.isListEmpty(assetsData))
    {
      // Indexes 0 to 5 follow the order of the addAmountIfListed calls above. buildChartScript
      // reads the same positions, so a reordering has to change all three places together.
      ViewUtils.setTextView(localRelativeLayout2.findViewById(R.id.rightText), StringUtils.formatAmountTwoDecimals(assetsData.get(0).value));
      ((TextView)localRelativeLayout3.findViewById(R.id.rightText)).setText(StringUtils.formatAmountTwoDecimals(assetsData.get(1).value));
      ((TextView)localRelativeLayout5.findViewById(R.id.rightText)).setText(StringUtils.formatAmountTwoDecimals(assetsData.get(2).value));
      ((TextView)localRelativeLayout6.findViewById(R.id.rightText)).setText(StringUtils.formatAmountTwoDecimals(assetsData.get(3).value));
      ((TextView)localRelativeLayout7.findViewById(R.id.rightText)).setText(StringUtils.formatAmountTwoDecimals(assetsData.get(4).value));
      ViewUtils.setTextAndColor(localRelativeLayout8.findViewById(R.id.rightText), StringUtils.formatAmountTwoDecimals(assetsData.get(5).value), i);
    }
  }
  
  // Builds the javascript call that draws the assets (0) or liabilities (1) chart
  public static String buildChartScript(AssetsAndLiabilitiesFragment paramAssetsAndLiabilitiesFragment, int paramInt)
  {
    // Both lists must hold data even to draw one chart. If either list is empty, this returns null
    // and no placeholder is shown.
    if ((ResponseUtils.isListEmpty(paramAssetsAndLiabilitiesFragment.assetsData)) || (ResponseUtils.isListEmpty(paramAssetsAndLiabilitiesFragment.liabilitiesData))) {
      return null;
    }
    if ((paramInt == 0) && (!paramAssetsAndLiabilitiesFragment.isChartDataAvailable(0)))
    {
      paramAssetsAndLiabilitiesFragment.noAssetsData.setVisibility(0);
      paramAssetsAndLiabilitiesFragment.assetsChart.setVisibility(8);
      return null;
    }
    if ((paramInt == 1) && (!paramAssetsAndLiabilitiesFragment.isChartDataAvailable(1)))
    {
      paramAssetsAndLiabilitiesFragment.noLiabilitiesData.setVisibility(0);
      paramAssetsAndLiabilitiesFragment.liabilitiesChart.setVisibility(8);
      return null;
    }
    // The result is one call "javascript:desenhaGra([values],[labels],[colors]);", with the three
    // arrays kept in step and one entry per positive amount. For example, asset amounts 100.0,
    // 0.0, 50.5, 0.0, 0.0 give the values "[100.0,50.5]", the labels of rows 0 and 2, and colors
    // [0] and [2].
    StringBuilder localStringBuilder1 = new StringBuilder("javascript:desenhaGra(");
    StringBuilder localStringBuilder2 = new StringBuilder();
    StringBuilder localStringBuilder3 = new StringBuilder();
    StringBuilder localStringBuilder4 = new StringBuilder();
    // The color arrays are indexed by row, so the assets array needs at least five entries and the
    // liabilities array two.
    String[] arrayOfString1 = paramAssetsAndLiabilitiesFragment.getResources().getStringArray(R.array.assetsGraphColors);
    String[] arrayOfString2 = paramAssetsAndLiabilitiesFragment.getResources().getStringArray(R.array.liabilitiesGraphColors);
    ArrayList<AmountHolder> localAssetsData = paramAssetsAndLiabilitiesFragment.assetsData;
    ArrayList<AmountHolder> localLiabilitiesData = paramAssetsAndLiabilitiesFragment.liabilitiesData;
    if (paramInt == 0)
    {
      localStringBuilder2.append("[");
      localStringBuilder3.append("[");
      localStringBuilder4.append("[");
      // Only amounts above zero are charted; zero and negative totals are left out of all three
      // arrays.
      if (localAssetsData.get(0).value > 0.0D)
      {
        localStringBuilder2.append(localAssetsData.get(0).value + ",");
        // Labels and colors are placed between single quotes without escaping, so these strings
        // must not contain a single quote.
        localStringBuilder3.append("'" + paramAssetsAndLiabilitiesFragment.getResources().getString(R.string.assetsAvailableCurrentTextGraph) + "',");
        localStringBuilder4.append("'" + arrayOfString1[0] + "',");
      }
      if (localAssetsData.get(1).value > 0.0D)
      {
        localStringBuilder2.append(localAssetsData.get(1).value + ",");
        localStringBuilder3.append("'" + paramAssetsAndLiabilitiesFragment.getResources().getString(R.string.assetsAvailableOtherTextGraph) + "',");
        localStringBuilder4.append("'" + arrayOfString1[1] + "',");
      }
      if (localAssetsData.get(2).value > 0.0D)
      {
        localStringBuilder2.append(localAssetsData.get(2).value + ",");
        localStringBuilder3.append("'" + paramAssetsAndLiabilitiesFragment.getResources().getString(R.string.assetsInvestementsTimeTextGraph) + "',");
        localStringBuilder4.append("'" + arrayOfString1[2] + "',");
      }
      if (localAssetsData.get(3).value > 0.0D)
      {
        localStringBuilder2.append(localAssetsData.get(3).value + ",");
        localStringBuilder3.append("'" + paramAssetsAndLiabilitiesFragment.getResources().getString(R.string.assetsInvestementsStocksTextGraph) + "',");
        localStringBuilder4.append("'" + arrayOfString1[3] + "',");
      }
      // The last asset entry is written with no trailing comma. The trim below therefore only
      // removes a comma when this amount is not positive.
      if (localAssetsData.get(4).value > 0.0D)
      {
        localStringBuilder2.append(localAssetsData.get(4).value);
        localStringBuilder3.append("'" + paramAssetsAndLiabilitiesFragment.getResources().getString(R.string.assetsInvestementsOtherTextGraph) + "'");
        localStringBuilder4.append("'" + arrayOfString1[4] + "'");
      }
      // Drops the comma after the last included entry so the arrays form a valid script. When
      // nothing was appended the last character is "[", and it is left alone.
      if (localStringBuilder2.subSequence(localStringBuilder2.length() - 1, localStringBuilder2.length()).equals(",")) {
        localStringBuilder2.deleteCharAt(localStringBuilder2.length() - 1);
      }
      if (localStringBuilder3.subSequence(localStringBuilder3.length() - 1, localStringBuilder3.length()).equals(",")) {
        localStringBuilder3.deleteCharAt(localStringBuilder3.length() - 1);
      }
      if (localStringBuilder4.subSequence(localStringBuilder4.length() - 1, localStringBuilder4.length()).equals(",")) {
        localStringBuilder4.deleteCharAt(localStringBuilder4.length() - 1);
      }
      localStringBuilder2.append("]");
      localStringBuilder3.append("]");
      localStringBuilder4.append("]");
      // A length of 2 means only "[]" was written. isChartDataAvailable also counts the amount at
      // index 5, which is never charted, so a positive value at that index alone reaches this
      // point and shows the placeholder.
      if ((paramInt == 0) && (localStringBuilder2.length() <= 2))
      {
        paramAssetsAndLiabilitiesFragment.noAssetsData.setVisibility(0);
        paramAssetsAndLiabilitiesFragment.assetsChart.setVisibility(8);
        return null;
      }
      localStringBuilder1.append(localStringBuilder2).append(",").append(localStringBuilder3).append(",");
      localStringBuilder1.append(localStringBuilder4);
      localStringBuilder1.append(");");
      Logger2.log("AssetsAndLiabilitiesFragment", "getDataStringToJavaScript, assets java script string = %s", new Object[] { localStringBuilder1 });
      return localStringBuilder1.toString();
    }
    if (paramInt == 1)
    {
      localStringBuilder2.append("[");
      localStringBuilder3.append("[");
      localStringBuilder4.append("[");
      if (localLiabilitiesData.get(0).value > 0.0D)
      {
        localStringBuilder2.append(localLiabilitiesData.get(0).value + ",");
        localStringBuilder3.append("'" + paramAssetsAndLiabilitiesFragment.getResources().getString(R.string.liabilitiesCreditCardTextGraph) + "',");
        localStringBuilder4.append("'" + arrayOfString2[0] + "',");
      }
      if (localLiabilitiesData.get(1).value > 0.0D)
      {
        localStringBuilder2.append(localLiabilitiesData.get(1).value + ",");
        localStringBuilder3.append("'" + paramAssetsAndLiabilitiesFragment.getResources().getString(R.string.liabilitiesLoanTypeTextGraph) + "',");
        localStringBuilder4.append("'" + arrayOfString2[1] + "',");
      }
      if (localStringBuilder2.subSequence(localStringBuilder2.length() - 1, localStringBuilder2.length()).equals(",")) {
        localStringBuilder2.deleteCharAt(localStringBuilder2.length() - 1);
      }
      if (localStringBuilder3.subSequence(localStringBuilder3.length() - 1, localStringBuilder3.length()).equals(",")) {
        localStringBuilder3.deleteCharAt(localStringBuilder3.length() - 1);
      }
      if (localStringBuilder4.subSequence(localStringBuilder4.length() - 1, localStringBuilder4.length()).equals(",")) {
        localStringBuilder4.deleteCharAt(localStringBuilder4.length() - 1);
      }
      localStringBuilder2.append("]");
      localStringBuilder3.append("]");
      localStringBuilder4.append("]");
      // As in the assets case, isChartDataAvailable scans every liabilities entry but only indexes
      // 0 and 1 are charted, so "[]" is still possible here.
      if ((paramInt == 1) && (localStringBuilder2.length() <= 2))
      {
        paramAssetsAndLiabilitiesFragment.noLiabilitiesData.setVisibility(0);
        paramAssetsAndLiabilitiesFragment.liabilitiesChart.setVisibility(8);
        return null;
      }
      localStringBuilder1.append(localStringBuilder2).append(",").append(localStringBuilder3).append(",");
      localStringBuilder1.append(localStringBuilder4);
      localStringBuilder1.append(");");
      Logger2.log("AssetsAndLiabilitiesFragment", "getDataStringToJavaScript, liabilities java script string = %s", new Object[] { localStringBuilder1 });
      return localStringBuilder1.toString();
    }
    return null;
  }
  
  /**
   * true sets the row titles only; false sums the record's liabilities into a card total and a
   * loan total and shows them.
   */
  public final void formatLiabilities(boolean paramBoolean)
  {
    Logger2.log("AssetsAndLiabilitiesFragment", "formatLiabilities starting with formatLabels=%s", new Object[] { Boolean.valueOf(paramBoolean) });
    ApplicationManager localApplicationManager = getSlidingActivity().getApplicationManager();
    RelativeLayout localRelativeLayout1 = (RelativeLayout)rootView.findViewById(R.id.cardsLiabilities);
    RelativeLayout localRelativeLayout2 = (RelativeLayout)rootView.findViewById(R.id.creditCardsLiabilities);
    RelativeLayout localRelativeLayout3 = (RelativeLayout)rootView.findViewById(R.id.loansLiabilities);
    RelativeLayout localRelativeLayout4 = (RelativeLayout)rootView.findViewById(R.id.mortgagePersonalLiabilities);
    // Label pass only; returns before any data is read.
    if (paramBoolean)
    {
      int i = localApplicationManager.getMainColor();
      ViewUtils.setUpperCaseTextAndColor(localRelativeLayout1.findViewById(R.id.leftText), getString(R.string.liabilitiesCardsText), i);
      ((TextView)localRelativeLayout2.findViewById(R.id.leftText)).setText(getString(R.string.liabilitiesCreditCardText));
      ViewUtils.setUpperCaseTextAndColor(localRelativeLayout3.findViewById(R.id.leftText), getString(R.string.liabilitiesCreditCardText), i);
      ((TextView)localRelativeLayout4.findViewById(R.id.leftText)).setText(getString(R.string.liabilitiesLoanTypeText));
      return;
    }
    Context localContext = getSlidingActivity();
    AssetsAndLiabilitiesOutput localRecord = assetsAndLiabilitiesData;
    ArrayList<AmountHolder> localArrayList = new ArrayList<AmountHolder>();
    if (localRecord == null)
    {
      Logger2.log("AssetsAndLiabilitiesUtils", "processLiabilities assetsAndLiabilitiesData=null, doing nothing.");
    }
    else
    {
      double d1 = 0.0D;
      double d2 = 0.0D;
      if (localRecord.getLiabilities() != null)
      {
        for (AssetsAndLiabilitiesItem localItem : localRecord.getLiabilities())
        {
          if ("CardAccount".equalsIgnoreCase(localItem.getAccountType())) {
            d1 = CommonUtils.addDoubleValue(localItem, d1);
          } else if (("LoanAccount".equalsIgnoreCase(localItem.getAccountType())) || ("BondedAccount".equalsIgnoreCase(localItem.getAccountType()))) {
            d2 = CommonUtils.addDoubleValue(localItem, d2);
          }
        }
      }
      String[] arrayOfString = localContext.getResources().getStringArray(R.array.liabilitiesLabels);
      AccountUtils.addAmountIfListed(localContext.getString(R.string.liabilitiesCreditCardText), d1, localArrayList, arrayOfString);
      AccountUtils.addAmountIfListed(localContext.getString(R.string.liabilitiesLoanTypeText), d2, localArrayList, arrayOfString);
    }
    liabilitiesData = localArrayList;
    if (!ResponseUtils.isListEmpty(liabilitiesData))
    {
      // Index 0 is the card total and index 1 the loan total, in the order they were added above.
      // buildChartScript relies on the same order.
      ViewUtils.setTextView(localRelativeLayout2.findViewById(R.id.rightText), StringUtils.formatAmountTwoDecimals(liabilitiesData.get(0).value));
      ((TextView)localRelativeLayout4.findViewById(R.id.rightText)).setText(StringUtils.formatAmountTwoDecimals(liabilitiesData.get(1).value));
    }
  }
  
  public final void formatTotals(boolean paramBoolean)
  {
    Logger2.log("AssetsAndLiabilitiesFragment", "formatTotals starting with formatLabels=%s", new Object[] { Boolean.valueOf(paramBoolean) });
    ApplicationManager localApplicationManager = getSlidingActivity().getApplicationManager();
    RelativeLayout localRelativeLayout1 = (RelativeLayout)rootView.findViewById(R.id.assetsMain);
    RelativeLayout localRelativeLayout2 = (RelativeLayout)rootView.findViewById(R.id.assetsMainChart2d);
    RelativeLayout localRelativeLayout3 = (RelativeLayout)rootView.findViewById(R.id.assetsMainChart3d);
    RelativeLayout localRelativeLayout4 = (RelativeLayout)rootView.findViewById(R.id.liabilitiesMain);
    RelativeLayout localRelativeLayout5 = (RelativeLayout)rootView.findViewById(R.id.liabilitiesMainChart2d);
    RelativeLayout localRelativeLayout6 = (RelativeLayout)rootView.findViewById(R.id.liabilitiesMainChart3d);
    RelativeLayout localRelativeLayout7 = (RelativeLayout)rootView.findViewById(R.id.total);
    int i = localApplicationManager.getSecondaryColor();
    // Label pass. The section totals use the secondary color and the chart headers use the main
    // color.
    if (paramBoolean)
    {
      int j = localApplicationManager.getMainColor();
      ViewUtils.setUpperCaseTextAndColor(localRelativeLayout1.findViewById(R.id.leftText), getString(R.string.alAssetsEntryText), i);
      ViewUtils.setUpperCaseTextAndColor(localRelativeLayout2.findViewById(R.id.leftText), getString(R.string.alAssetsEntryText), j);
      ViewUtils.setUpperCaseTextAndColor(localRelativeLayout3.findViewById(R.id.leftText), getString(R.string.alAssetsEntryText), j);
      ViewUtils.setUpperCaseTextAndColor(localRelativeLayout4.findViewById(R.id.leftText), getString(R.string.alLiabilitiesEntryText), i);
      ViewUtils.setUpperCaseTextAndColor(localRelativeLayout5.findViewById(R.id.leftText), getString(R.string.alLiabilitiesEntryText), j);
      ViewUtils.setUpperCaseTextAndColor(localRelativeLayout6.findViewById(R.id.leftText), getString(R.string.alLiabilitiesEntryText), j);
      ((TextView)localRelativeLayout7.findViewById(R.id.leftText)).setText(getString(R.string.alTotalEntryText));
      return;
    }
    // Without a record the total rows keep their previous values.
    if (assetsAndLiabilitiesData != null)
    {
      ViewUtils.setTextAndColor(localRelativeLayout1.findViewById(R.id.rightText), StringUtils.formatAmountTwoDecimals(assetsAndLiabilitiesData.getTotalAssetsValue()), i);
      ViewUtils.setTextAndColor(localRelativeLayout4.findViewById(R.id.rightText), StringUtils.formatAmountTwoDecimals(assetsAndLiabilitiesData.getTotalLiabilitiesValue()), i);
      ((TextView)localRelativeLayout7.findViewById(R.id.rightText)).setText(StringUtils.formatAmountTwoDecimals(assetsAndLiabilitiesData.getAssetsAndLiabilitiesDifference()));
    }
  }
  
  /**
   * True when any entry of the chosen list is above zero. 0 selects assets and any other value
   * selects liabilities.
   */
  public final boolean isChartDataAvailable(int paramInt)
  {
    boolean bool = false;
    if (paramInt == 0)
    {
      for (int i = 0; i < assetsData.size(); i++)
      {
        if (assetsData.get(i).value > 0.0D)
        {
          bool = true;
          break;
        }
      }
    }
    else
    {
      for (int i = 0; i < liabilitiesData.size(); i++)
      {
        if (liabilitiesData.get(i).value > 0.0D)
        {
          bool = true;
          break;
        }
      }
    }
    Logger2.log("AssetsAndLiabilitiesFragment", "isChartDataAvailable chart type=%s isDataAvailable=%s", new Object[] { Integer.valueOf(paramInt), Boolean.valueOf(bool) });
    return bool;
  }
  
  @Override
  public String getHeaderTitle()
  {
    return getString(R.string.totalAssets);
  }
  
  @Override
  public int getLayoutId()
  {
    return R.layout.screen_assets_liabilities;
  }
  
  @Override
  public String getFragmentTag()
  {
    return "AssetsAndLiabilitiesFragment";
  }
  
  @Override
  public boolean hasSavedData(Bundle paramBundle)
  {
    // Nothing is saved or restored, so this screen never reports saved data.
    return false;
  }
  
  @Override
  public String loadData()
  {
    ApplicationManager localApplicationManager = getSlidingActivity().getApplicationManager();
    String str1;
    // The server is asked only when online and the assets key is absent. After one successful
    // save, later loads read the cache for as long as the key stays in cachedKeys.
    if ((localApplicationManager.getTargetInfrastructure().online) && (!localApplicationManager.getCacheManager().cachedKeys.contains("AssetsAndLiabilitiesCache")))
    {
      try
      {
        assetsAndLiabilitiesData = localApplicationManager.getTargetInfrastructure().getAssetsAndLiabilities(getSlidingActivity(), getString(R.string.defaultCurrency), Boolean.valueOf(false));
        if (!ResponseUtils.hasFlagEnabled(assetsAndLiabilitiesData))
        {
          Logger2.log("AssetsAndLiabilitiesFragment", "getAccountsData server did not return assets and liabilities with success.");
          // On an unsuccessful response the field keeps that response instead of cached data, and
          // the error text is returned.
          str1 = ResponseUtils.getErrorMessage(assetsAndLiabilitiesData, getString(R.string.accountsCacheDataText));
        }
        else
        {
          Logger2.log("AssetsAndLiabilitiesFragment", "getAccountsData server returned assets and liabilities with success");
          // The saved record is stamped with the current local time in the form "yyyy/MM/dd
          // HH:mm:ss".
          String str2 = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss");
          if (localApplicationManager.getCacheManager().getTransferDraftsTable().setAssetsAndLiabilities(assetsAndLiabilitiesData, str2)) {
            localApplicationManager.getCacheManager().cachedKeys.add("AssetsAndLiabilitiesCache");
          }
          str1 = null;
        }
      }
      catch (Exception localException)
      {
        Logger2.log("AssetsAndLiabilitiesFragment", "getAccountsData Could not get assets and liabilities from the server");
        assetsAndLiabilitiesData = localApplicationManager.getCacheManager().getTransferDraftsTable().getAssetsAndLiabilities();
        // On failure the cached record is loaded. An HTTP status error gives the connection
        // message; any other exception gives the cached-data message.
        str1 = (localException instanceof HttpResponseException) ? getString(R.string.accountsConnectionErrorText) : getString(R.string.accountsCacheDataText);
      }
    }
    else
    {
      Logger2.d("AssetsAndLiabilitiesFragment", "getAccountsData using data from cache");
      assetsAndLiabilitiesData = localApplicationManager.getCacheManager().getTransferDraftsTable().getAssetsAndLiabilities();
      str1 = null;
    }
    // addBannerByArea sets the banner image and its click listener, so it is posted to the UI
    // thread.
    if (getResources().getBoolean(R.bool.featureGetBannersByArea))
    {
      getSlidingActivity().runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          AssetsAndLiabilitiesFragment.addBannerByArea(AssetsAndLiabilitiesFragment.this);
        }
      });
    }
    // Null after a successful fetch or a cache read; otherwise the error text.
    return str1;
  }
  
  @Override
  public void restoreInstanceState(Bundle paramBundle) {}
  
  @Override
  public void saveState(Bundle paramBundle) {}
  
  @Override
  public boolean shouldGetData(View paramView)
  {
    Logger2.d("AssetsAndLiabilitiesFragment", "createUI starting");
    final ApplicationManager localApplicationManager = getSlidingActivity().getApplicationManager();
    // rootView has to be set first, because the format methods and the liabilities chart lookup
    // below read it.
    rootView = paramView;
    noAssetsData = ((TextView)paramView.findViewById(R.id.noAssetsData3d));
    noLiabilitiesData = ((TextView)paramView.findViewById(R.id.noLiabilitiesData3d));
    final TextView localTextView = (TextView)paramView.findViewById(R.id.currencyView);
    ViewUtils.setTextView(localTextView, getString(R.string.defaultCurrency));
    assetsChart = ((WebView)paramView.findViewById(R.id.assetsChart));
    assetsChart.setBackgroundColor(getResources().getColor(R.color.pieChartBgColor));
    // JavaScript must be on because the charts are drawn through the "javascript:" calls that
    // buildChartScript builds.
    assetsChart.getSettings().setJavaScriptEnabled(true);
    liabilitiesChart = ((WebView)rootView.findViewById(R.id.liabilitiesChart));
    liabilitiesChart.setBackgroundColor(getResources().getColor(R.color.pieChartBgColor));
    liabilitiesChart.getSettings().setJavaScriptEnabled(true);
    final ScrollView localScrollView = (ScrollView)paramView.findViewById(R.id.scrollViewList);
    final ScrollView localScrollView1 = (ScrollView)paramView.findViewById(R.id.scrollViewChart3d);
    ScrollView localScrollView2 = (ScrollView)paramView.findViewById(R.id.scrollViewChart2d);
    final ImageView localImageView1 = (ImageView)paramView.findViewById(R.id.chartImage);
    final ImageView localImageView2 = (ImageView)paramView.findViewById(R.id.listImage);
    localImageView1.setImageResource(R.drawable.assets_liabilities_charts);
    localImageView2.setImageResource(R.drawable.assets_liabilities_details);
    localImageView2.setColorFilter(localApplicationManager.getSecondaryColor());
    localImageView1.setColorFilter(0);
    localImageView1.setOnClickListener(new ActivityClickListener(getSlidingActivity())
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        super.onClick(paramAnonymousView);
        // 4 is INVISIBLE, which keeps the currency label's space; 8 is GONE and 0 is VISIBLE. The
        // tapped icon is tinted with the secondary color and the other icon's filter is cleared.
        localTextView.setVisibility(4);
        localScrollView.setVisibility(8);
        int sdkVersion = Build.VERSION.SDK_INT;
        Logger2.log("AssetsAndLiabilitiesFragment", "createUI showing assets and liabilities 3D graph");
        localScrollView1.setVisibility(0);
        localImageView2.setColorFilter(0);
        localImageView1.setColorFilter(localApplicationManager.getSecondaryColor());
      }
    });
    localImageView2.setOnClickListener(new ActivityClickListener(getSlidingActivity())
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        super.onClick(paramAnonymousView);
        localTextView.setVisibility(0);
        localScrollView.setVisibility(0);
        int sdkVersion = Build.VERSION.SDK_INT;
        localScrollView1.setVisibility(8);
        localImageView2.setColorFilter(localApplicationManager.getSecondaryColor());
        localImageView1.setColorFilter(0);
      }
    });
    final LinearLayout assetsDetails = (LinearLayout)paramView.findViewById(R.id.assetsDetails);
    final LinearLayout liabilitiesDetails = (LinearLayout)paramView.findViewById(R.id.liabilitiesDetails);
    ((RelativeLayout)paramView.findViewById(R.id.assetsMain)).setOnClickListener(new ActivityClickListener(getSlidingActivity())
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        super.onClick(paramAnonymousView);
        if (assetsDetails.getVisibility() == 0)
        {
          ViewAnimations.expandHeight(assetsDetails, new ExpandAnimationListener(assetsDetails));
          return;
        }
        ViewAnimations.collapseHeight(assetsDetails, new CollapseAnimationListener(assetsDetails));
      }
    });
    ((RelativeLayout)paramView.findViewById(R.id.liabilitiesMain)).setOnClickListener(new ActivityClickListener(getSlidingActivity())
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        super.onClick(paramAnonymousView);
        if (liabilitiesDetails.getVisibility() == 0)
        {
          ViewAnimations.expandHeight(liabilitiesDetails, new ExpandAnimationListener(liabilitiesDetails));
          return;
        }
        ViewAnimations.collapseHeight(liabilitiesDetails, new CollapseAnimationListener(liabilitiesDetails));
      }
    });
    // Only titles are set here; the values are filled in updateUI.
    formatTotals(true);
    formatAssets(true);
    formatLiabilities(true);
    Logger2.log("AssetsAndLiabilitiesFragment", "createUI done");
    return true;
  }
  
  @Override
  public void updateUI(String paramString)
  {
    Logger2.d("AssetsAndLiabilitiesFragment", "updateUI starting");
    // Values pass. These calls read assetsAndLiabilitiesData and fill assetsData and
    // liabilitiesData, which buildChartScript uses.
    formatTotals(false);
    formatAssets(false);
    formatLiabilities(false);
    Logger2.log("AssetsAndLiabilitiesFragment", "drawCharts3D, showing assets and liabilities 3D charts.");
    String str = getString(R.string.assetsAndLiabilitiesChartsPath);
    // The clients are attached before loadUrl so that they handle the page load. Only the assets
    // WebView is loaded here, with the charts path.
    assetsChart.setWebChromeClient(new AssetsAndLiabilitiesChromeClient(this));
    assetsChart.setWebViewClient(new UrlReloadWebViewClient(this, str));
    liabilitiesChart.setWebChromeClient(new LiabilitiesChartChromeClient(this));
    liabilitiesChart.setWebViewClient(new AutoLoadWebViewClient(this));
    assetsChart.loadUrl(str);
    super.updateUI(paramString);
  }
}
