/*
 * Shows a customer's assets and liabilities as totals, per-category rows and two pie charts drawn
 * by a script inside WebViews, plus an optional promotional banner for the "patrimonio" area.
 * shouldGetData binds the views into the public fields and writes the row labels by calling each
 * format method with true. loadData fills assetsAndLiabilitiesData from the server or the local
 * cache and returns an error message or null. updateUI then calls the format methods with false;
 * they sum the response items into assetsData and liabilitiesData, which buildChartScript and
 * isChartDataAvailable read by position. Because rootView and the chart views are set only in
 * shouldGetData, it has to run before any other method here.
 */
package obfuscated;

import android.content.Context;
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
 * Screen fragment whose lifecycle hooks (shouldGetData, loadData, updateUI) are overridden from
 * BaseFragment; every helper below works on the fields declared here.
 */
public class AssetsAndLiabilitiesFragment
  extends BaseFragment
{
  /**
   * Response from the last loadData, taken from the server or the cache; null until loadData runs,
   * and it can stay null if the cache holds nothing.
   */
  public AssetsAndLiabilitiesOutput assetsAndLiabilitiesData;
  /**
   * Category totals built by formatAssets in the order of its addAmountIfListed calls;
   * formatAssets and buildChartScript read positions 0 to 5 directly, so that order must not
   * change.
   */
  public ArrayList<AmountHolder> assetsData;
  /**
   * Category totals built by formatLiabilities, card total first and loan total second; readers
   * use positions 0 and 1.
   */
  public ArrayList<AmountHolder> liabilitiesData;
  /**
   * Pie chart views; shouldGetData enables JavaScript on both so the desenhaGra call built by
   * buildChartScript can run in them.
   */
  public WebView assetsChart;
  public WebView liabilitiesChart;
  /**
   * Shown instead of a chart when buildChartScript finds nothing positive to draw.
   */
  public TextView noAssetsData;
  public TextView noLiabilitiesData;
  /**
   * Layout passed to shouldGetData; the format methods and addBannerByArea look up every row from
   * it.
   */
  public View rootView;
  
  /**
   * Finds the area code for "patrimonio", gets the banner list for it from the server or the
   * cache, takes the first usable banner and shows it in the banner ImageView with a click
   * listener. loadData posts this to the UI thread, and nothing is shown when any step yields no
   * result.
   */
  public static void addBannerByArea(AssetsAndLiabilitiesFragment fragment)
  {
    Context context = fragment.getSlidingActivity();
    ApplicationManager applicationManager = (ApplicationManager)context.getApplicationContext();
    int transId = context.getResources().getInteger(R.integer.genericInfoTransID);
    int subTransId = context.getResources().getInteger(R.integer.genericInfoSubTransID);
    // The configuration is keyed by two integer resources; a null result leaves areaCode null and
    // skips the banner entirely.
    TransactionConfiguration transConfig = applicationManager.getCacheManager().getTransConfigDescsTable().getTransactionConfiguration(Integer.valueOf(transId), Integer.valueOf(subTransId));
    // Looks up the area code configured for the "patrimonio" area
    String areaCode = null;
    if ((transConfig != null) && (!StringUtils.isNullOrEmpty("patrimonio")) && (!ResponseUtils.isArrayEmpty(transConfig.getBoxElements())))
    {
      for (AccountSummary boxElement : transConfig.getBoxElements())
      {
        // Only box elements of type TipoPosicao are searched, and the type match ignores case.
        if ("TipoPosicao".equalsIgnoreCase(boxElement.getType()))
        {
          if (!ResponseUtils.isArrayEmpty(boxElement.getBoxItems()))
          {
            for (BoxItem boxItem : boxElement.getBoxItems())
            {
              // The item name is trimmed and compared without case, so " Patrimonio " matches; the
              // first matching item wins.
              if ((!StringUtils.isNullOrEmpty(boxItem.getName())) && ("patrimonio".equalsIgnoreCase(boxItem.getName().trim())))
              {
                areaCode = boxItem.getValue();
                break;
              }
            }
          }
          // Leaves the outer loop after the first TipoPosicao element even when none of its items
          // matched, so later elements of that type are never searched.
          break;
        }
      }
    }
    BannerListResponse bannerResponse;
    // Without an area code the response stays null, and the check after this block then skips the
    // banner.
    if (StringUtils.isNullOrEmpty(areaCode))
    {
      Logger2.e("BannersByAreaUtils", "getBannersByArea invalid areaTC, returning null.");
      bannerResponse = null;
    }
    else
    {
      // For an area code A the marker key is "BannersByAreaCache" followed by A; its presence
      // means banners for A were already saved during this run.
      boolean cacheRefreshed = applicationManager.getCacheManager().hasKey("BannersByAreaCache" + areaCode);
      Logger2.d("BannersByAreaUtils", "getBannersByArea area=%s areaTC=%s is refreshed=%s", new Object[] { "patrimonio", areaCode, Boolean.valueOf(cacheRefreshed) });
      // The server is asked only when online and the marker is absent; otherwise the banners come
      // straight from the cache.
      if ((applicationManager.getTargetInfrastructure().online) && (!cacheRefreshed))
      {
        try
        {
          bannerResponse = applicationManager.getTargetInfrastructure().getBannersByArea(context, areaCode, "patrimonio");
          // Only responses with the success flag are saved, and the marker key is added only when
          // the save returns true, so a failed save leads to another server request next time.
          if (ResponseUtils.hasFlagEnabled(bannerResponse))
          {
            Logger2.log("BannersByAreaUtils", "getBannersByArea adding payment banners to cache; areaTC=%s", new Object[] { areaCode });
            if (applicationManager.getCacheManager().getProfileTable().save(bannerResponse, areaCode))
            {
              CacheManager cacheManager = applicationManager.getCacheManager();
              String cacheKey = "BannersByAreaCache" + areaCode;
              cacheManager.cachedKeys.add(cacheKey);
            }
          }
        }
        catch (Exception e)
        {
          // Any exception from the request or the save falls back to the cached banners for the
          // same area code.
          Logger2.log("BannersByAreaUtils", "getBannersByArea error while getting banners. Getting banners from cache.", new Object[] { e });
          bannerResponse = AccountUtils.queryFirstItem(context, areaCode);
        }
      }
      else
      {
        Logger2.log("BannersByAreaUtils", "getBannersByArea cache refreshed, getting banners from cache");
        bannerResponse = AccountUtils.queryFirstItem(context, areaCode);
      }
    }
    // Needs a successful response with at least one banner; a failed server reply that was not
    // replaced by cache data ends here.
    if ((ResponseUtils.hasFlagEnabled(bannerResponse)) && (!ResponseUtils.isArrayEmpty(bannerResponse.getBanners())))
    {
      Logger2.log("AssetsAndLiabilitiesFragment", "addBannerByArea got banner by area output with sucess.");
      CustomerBannersInformation[] banners = bannerResponse.getBanners();
      CustomerBannersInformation banner = null;
      if (ResponseUtils.isArrayEmpty(banners))
      {
        Logger2.e("BannersByAreaUtils", "getBannerToShow list of banners is empty.");
      }
      else
      {
        // Walks the banners in order, skipping null entries. A candidate qualifies if its S3
        // banner has both an image URL and a goto URL, or else if both its default image and
        // default link are non-empty; the first qualifying one is used.
        for (CustomerBannersInformation candidate : banners)
        {
          if (candidate != null)
          {
            if ((candidate.getS3Banner() != null) && (!StringUtils.isNullOrEmpty(candidate.getS3Banner().getUrlImage())) && (!StringUtils.isNullOrEmpty(candidate.getS3Banner().getUrlGoto())))
            {
              Logger2.log("BannersByAreaUtils", "getBannerToShow returning s3banner urlImage=%s", new Object[] { candidate.getS3Banner().getUrlImage() + " urlGoto=" + candidate.getS3Banner().getUrlGoto() });
              banner = candidate;
              break;
            }
            if ((!StringUtils.isNullOrEmpty(candidate.getBannerDefault())) && (!StringUtils.isNullOrEmpty(candidate.getLinkDefault())))
            {
              Logger2.log("BannersByAreaUtils", "getBannerToShow returning urlDefaultImage=%s urlDefaultGoto=%s", new Object[] { candidate.getBannerDefault(), candidate.getLinkDefault() });
              banner = candidate;
              break;
            }
          }
        }
        if (banner == null) {
          Logger2.e("BannersByAreaUtils", "getBannerToShow did not found a valid banner.");
        }
      }
      if (banner != null)
      {
        // The image URL is the first element of the pair built from the chosen banner; the click
        // listener gets both the fragment and the banner.
        ImageView bannerView = (ImageView)fragment.rootView.findViewById(R.id.banner);
        Pair bannerPair = AccountUtils.getAccountPair(banner);
        AccountUtils.loadImageInto(bannerView, (String)bannerPair.first, null);
        bannerView.setOnClickListener(new BannerClickListener(fragment, banner));
      }
    }
  }
  
  /**
   * Works in two modes. With true it only writes the row labels, turning the section headers upper
   * case in the main color. With false it sums the asset items into six totals, replaces
   * assetsData with them and writes the formatted amounts into the rows.
   */
  public final void formatAssets(boolean formatLabels)
  {
    Logger2.log("AssetsAndLiabilitiesFragment", "formatAssets starting with formatLabels=%s", new Object[] { Boolean.valueOf(formatLabels) });
    ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
    RelativeLayout availableRow = (RelativeLayout)rootView.findViewById(R.id.availableAssets);
    RelativeLayout currentAccRow = (RelativeLayout)rootView.findViewById(R.id.currentAccAssets);
    RelativeLayout otherAccRow = (RelativeLayout)rootView.findViewById(R.id.otherAccAssets);
    RelativeLayout investmentsRow = (RelativeLayout)rootView.findViewById(R.id.investmentsAssets);
    RelativeLayout termDepositsRow = (RelativeLayout)rootView.findViewById(R.id.termDepositsAssets);
    RelativeLayout fundsStocksRow = (RelativeLayout)rootView.findViewById(R.id.fundsStocksAssets);
    RelativeLayout otherAssetsRow = (RelativeLayout)rootView.findViewById(R.id.ohterAssets);
    RelativeLayout gdiRow = (RelativeLayout)rootView.findViewById(R.id.gdiAssets);
    int mainColor = applicationManager.getMainColor();
    if (formatLabels)
    {
      ViewUtils.setUpperCaseTextAndColor(availableRow.findViewById(R.id.leftText), getString(R.string.assetsAvailableText), mainColor);
      ((TextView)currentAccRow.findViewById(R.id.leftText)).setText(getString(R.string.assetsAvailableCurrentText));
      ((TextView)otherAccRow.findViewById(R.id.leftText)).setText(getString(R.string.assetsAvailableOtherText));
      ViewUtils.setUpperCaseTextAndColor(investmentsRow.findViewById(R.id.leftText), getString(R.string.assetsInvestementsText), mainColor);
      ((TextView)termDepositsRow.findViewById(R.id.leftText)).setText(getString(R.string.assetsInvestementsTimeText));
      ((TextView)fundsStocksRow.findViewById(R.id.leftText)).setText(getString(R.string.assetsInvestementsStocksText));
      ((TextView)otherAssetsRow.findViewById(R.id.leftText)).setText(getString(R.string.assetsInvestementsOtherText));
      ViewUtils.setUpperCaseTextAndColor(gdiRow.findViewById(R.id.leftText), R.string.assetsGdiText, mainColor);
      return;
    }
    Context context = getSlidingActivity();
    AssetsAndLiabilitiesOutput record = assetsAndLiabilitiesData;
    ArrayList<AmountHolder> amounts = new ArrayList<AmountHolder>();
    // With no response the list stays empty, assetsData becomes that empty list and the amount
    // rows keep whatever text they had.
    if (record == null)
    {
      Logger2.log("AssetsAndLiabilitiesUtils", "processAssets assetsAndLiabilitiesData=null, doing nothing.");
    }
    else
    {
      // Every total starts at zero, so a category with no items still yields a 0.0 entry and its
      // row shows a zero amount.
      double currentTotal = 0.0D;
      double otherTotal = 0.0D;
      double timeDepositTotal = 0.0D;
      double securitiesTotal = 0.0D;
      double insurancesTotal = 0.0D;
      double gdiTotal = 0.0D;
      // An empty or missing asset array leaves all six totals at zero, and they are still added
      // below.
      if (!ResponseUtils.isArrayEmpty(record.getAssets()))
      {
        for (AssetsAndLiabilitiesItem item : record.getAssets())
        {
          String accountType = item.getAccountType();
          // Account types match without regard to case. PrePaidCards, DynamicAccount and
          // InvestmentAccount all add into the same total (otherTotal), and types not listed here are
          // ignored.
          if ("CurrentAccount".equalsIgnoreCase(accountType)) {
            // addDoubleValue returns the running total with this item added; the result is written
            // back each time, so several items of one type accumulate.
            currentTotal = CommonUtils.addDoubleValue(item, currentTotal);
          } else if ("PrePaidCards".equalsIgnoreCase(accountType)) {
            otherTotal = CommonUtils.addDoubleValue(item, otherTotal);
          } else if ("TimeDepositAccount".equalsIgnoreCase(accountType)) {
            timeDepositTotal = CommonUtils.addDoubleValue(item, timeDepositTotal);
          } else if ("SecuritiesAccount".equalsIgnoreCase(accountType)) {
            securitiesTotal = CommonUtils.addDoubleValue(item, securitiesTotal);
          } else if ("InsurancesAccount".equalsIgnoreCase(accountType)) {
            insurancesTotal = CommonUtils.addDoubleValue(item, insurancesTotal);
          } else if ("GDIAccount".equalsIgnoreCase(accountType)) {
            gdiTotal = CommonUtils.addDoubleValue(item, gdiTotal);
          } else if ("DynamicAccount".equalsIgnoreCase(accountType)) {
            otherTotal = CommonUtils.addDoubleValue(item, otherTotal);
          } else if ("InvestmentAccount".equalsIgnoreCase(accountType)) {
            otherTotal = CommonUtils.addDoubleValue(item, otherTotal);
          }
        }
      }
      // The six calls fix the list positions: 0 current accounts, 1 other available, 2 term
      // deposits, 3 funds and stocks, 4 other investments, 5 GDI. Each call also receives the
      // assetsLabels array.
      String[] listedLabels = context.getResources().getStringArray(R.array.assetsLabels);
      AccountUtils.addAmountIfListed(context.getString(R.string.assetsAvailableCurrentText), currentTotal, amounts, listedLabels);
      AccountUtils.addAmountIfListed(context.getString(R.string.assetsAvailableOtherText), otherTotal, amounts, listedLabels);
      AccountUtils.addAmountIfListed(context.getString(R.string.assetsInvestementsTimeText), timeDepositTotal, amounts, listedLabels);
      AccountUtils.addAmountIfListed(context.getString(R.string.assetsInvestementsStocksText), securitiesTotal, amounts, listedLabels);
      AccountUtils.addAmountIfListed(context.getString(R.string.assetsInvestementsOtherText), insurancesTotal, amounts, listedLabels);
      AccountUtils.addAmountIfListed(context.getString(R.string.assetsGdiText), gdiTotal, amounts, listedLabels);
    }
    // Replaced on every call with a new list, even an empty one, so a later chart build always
    // sees the latest totals.
    assetsData = amounts;
    // The rows are filled only for a non-empty list, and all six positions are read, so this
    // relies on each addAmountIfListed call having added its entry.
    if (!ResponseUtils.isListEmpty(assetsData))
    {
      ViewUtils.setTextView(currentAccRow.findViewById(R.id.rightText), StringUtils.formatAmountTwoDecimals(assetsData.get(0).value));
      ((TextView)otherAccRow.findViewById(R.id.rightText)).setText(StringUtils.formatAmountTwoDecimals(assetsData.get(1).value));
      ((TextView)termDepositsRow.findViewById(R.id.rightText)).setText(StringUtils.formatAmountTwoDecimals(assetsData.get(2).value));
      ((TextView)fundsStocksRow.findViewById(R.id.rightText)).setText(StringUtils.formatAmountTwoDecimals(assetsData.get(3).value));
      ((TextView)otherAssetsRow.findViewById(R.id.rightText)).setText(StringUtils.formatAmountTwoDecimals(assetsData.get(4).value));
      // The GDI amount is the only value tinted with the main color, matching its upper-case
      // header.
      ViewUtils.setTextAndColor(gdiRow.findViewById(R.id.rightText), StringUtils.formatAmountTwoDecimals(assetsData.get(5).value), mainColor);
    }
  }
  
  // Builds the javascript call that draws the assets (0) or liabilities (1) chart
  public static String buildChartScript(AssetsAndLiabilitiesFragment fragment, int chartType)
  {
    // Either list being empty returns null without changing any view, so both formatAssets and
    // formatLiabilities must have run with data first.
    if ((ResponseUtils.isListEmpty(fragment.assetsData)) || (ResponseUtils.isListEmpty(fragment.liabilitiesData))) {
      return null;
    }
    // When no asset total is positive, the no-data text replaces the chart and no script is
    // produced.
    if ((chartType == 0) && (!fragment.isChartDataAvailable(0)))
    {
      fragment.noAssetsData.setVisibility(View.VISIBLE);
      fragment.assetsChart.setVisibility(View.GONE);
      return null;
    }
    if ((chartType == 1) && (!fragment.isChartDataAvailable(1)))
    {
      fragment.noLiabilitiesData.setVisibility(View.VISIBLE);
      fragment.liabilitiesChart.setVisibility(View.GONE);
      return null;
    }
    // The result has the form javascript:desenhaGra(values,labels,colors); and is built from three
    // bracketed lists. Example: asset totals 100.0, 0, 50.5, 0, 0 give
    // javascript:desenhaGra([100.0,50.5],['L0','L2'],['C0','C2']); where Ln and Cn are the graph
    // label and color at position n.
    StringBuilder scriptBuilder = new StringBuilder("javascript:desenhaGra(");
    StringBuilder valuesBuilder = new StringBuilder();
    StringBuilder labelsBuilder = new StringBuilder();
    StringBuilder colorsBuilder = new StringBuilder();
    // Colors are taken by category position, so each color array needs at least as many entries as
    // the chart has categories: five for assets and two for liabilities.
    String[] assetColors = fragment.getResources().getStringArray(R.array.assetsGraphColors);
    String[] liabilityColors = fragment.getResources().getStringArray(R.array.liabilitiesGraphColors);
    ArrayList<AmountHolder> assetAmounts = fragment.assetsData;
    ArrayList<AmountHolder> liabilityAmounts = fragment.liabilitiesData;
    if (chartType == 0)
    {
      valuesBuilder.append("[");
      labelsBuilder.append("[");
      colorsBuilder.append("[");
      // Only strictly positive totals are drawn. The value, label and color for a category are
      // appended together, so the three lists stay the same length and aligned.
      if (assetAmounts.get(0).value > 0.0D)
      {
        valuesBuilder.append(assetAmounts.get(0).value + ",");
        labelsBuilder.append("'" + fragment.getResources().getString(R.string.assetsAvailableCurrentTextGraph) + "',");
        colorsBuilder.append("'" + assetColors[0] + "',");
      }
      if (assetAmounts.get(1).value > 0.0D)
      {
        valuesBuilder.append(assetAmounts.get(1).value + ",");
        labelsBuilder.append("'" + fragment.getResources().getString(R.string.assetsAvailableOtherTextGraph) + "',");
        colorsBuilder.append("'" + assetColors[1] + "',");
      }
      if (assetAmounts.get(2).value > 0.0D)
      {
        valuesBuilder.append(assetAmounts.get(2).value + ",");
        labelsBuilder.append("'" + fragment.getResources().getString(R.string.assetsInvestementsTimeTextGraph) + "',");
        colorsBuilder.append("'" + assetColors[2] + "',");
      }
      if (assetAmounts.get(3).value > 0.0D)
      {
        valuesBuilder.append(assetAmounts.get(3).value + ",");
        labelsBuilder.append("'" + fragment.getResources().getString(R.string.assetsInvestementsStocksTextGraph) + "',");
        colorsBuilder.append("'" + assetColors[3] + "',");
      }
      // The last asset category is appended without a trailing comma, unlike the four before it.
      if (assetAmounts.get(4).value > 0.0D)
      {
        valuesBuilder.append(assetAmounts.get(4).value);
        labelsBuilder.append("'" + fragment.getResources().getString(R.string.assetsInvestementsOtherTextGraph) + "'");
        colorsBuilder.append("'" + assetColors[4] + "'");
      }
      // Drops a trailing comma left when later categories were skipped. Example: only position 0
      // positive gives "[100.0," which becomes "[100.0". An untouched "[" has no comma and is left
      // as it is.
      if (valuesBuilder.subSequence(valuesBuilder.length() - 1, valuesBuilder.length()).equals(",")) {
        valuesBuilder.deleteCharAt(valuesBuilder.length() - 1);
      }
      if (labelsBuilder.subSequence(labelsBuilder.length() - 1, labelsBuilder.length()).equals(",")) {
        labelsBuilder.deleteCharAt(labelsBuilder.length() - 1);
      }
      if (colorsBuilder.subSequence(colorsBuilder.length() - 1, colorsBuilder.length()).equals(",")) {
        colorsBuilder.deleteCharAt(colorsBuilder.length() - 1);
      }
      valuesBuilder.append("]");
      labelsBuilder.append("]");
      colorsBuilder.append("]");
      // A length of 2 or less means the list is just "[]". This happens when only the GDI total at
      // position 5 is positive: isChartDataAvailable accepts it, but GDI is not one of the five
      // charted categories.
      if ((chartType == 0) && (valuesBuilder.length() <= 2))
      {
        fragment.noAssetsData.setVisibility(View.VISIBLE);
        fragment.assetsChart.setVisibility(View.GONE);
        return null;
      }
      scriptBuilder.append(valuesBuilder).append(",").append(labelsBuilder).append(",");
      scriptBuilder.append(colorsBuilder);
      scriptBuilder.append(");");
      Logger2.log("AssetsAndLiabilitiesFragment", "getDataStringToJavaScript, assets java script string = %s", new Object[] { scriptBuilder });
      return scriptBuilder.toString();
    }
    // The liabilities chart has two categories: the card total at position 0 and the loan total at
    // position 1.
    if (chartType == 1)
    {
      valuesBuilder.append("[");
      labelsBuilder.append("[");
      colorsBuilder.append("[");
      if (liabilityAmounts.get(0).value > 0.0D)
      {
        valuesBuilder.append(liabilityAmounts.get(0).value + ",");
        labelsBuilder.append("'" + fragment.getResources().getString(R.string.liabilitiesCreditCardTextGraph) + "',");
        colorsBuilder.append("'" + liabilityColors[0] + "',");
      }
      if (liabilityAmounts.get(1).value > 0.0D)
      {
        valuesBuilder.append(liabilityAmounts.get(1).value + ",");
        labelsBuilder.append("'" + fragment.getResources().getString(R.string.liabilitiesLoanTypeTextGraph) + "',");
        colorsBuilder.append("'" + liabilityColors[1] + "',");
      }
      // Both liability entries carry a trailing comma, so one is trimmed here whenever at least
      // one value was added.
      if (valuesBuilder.subSequence(valuesBuilder.length() - 1, valuesBuilder.length()).equals(",")) {
        valuesBuilder.deleteCharAt(valuesBuilder.length() - 1);
      }
      if (labelsBuilder.subSequence(labelsBuilder.length() - 1, labelsBuilder.length()).equals(",")) {
        labelsBuilder.deleteCharAt(labelsBuilder.length() - 1);
      }
      if (colorsBuilder.subSequence(colorsBuilder.length() - 1, colorsBuilder.length()).equals(",")) {
        colorsBuilder.deleteCharAt(colorsBuilder.length() - 1);
      }
      valuesBuilder.append("]");
      labelsBuilder.append("]");
      colorsBuilder.append("]");
      // Guards against an empty "[]" list in the same way as the assets branch, showing the
      // no-data text instead of the chart.
      if ((chartType == 1) && (valuesBuilder.length() <= 2))
      {
        fragment.noLiabilitiesData.setVisibility(View.VISIBLE);
        fragment.liabilitiesChart.setVisibility(View.GONE);
        return null;
      }
      scriptBuilder.append(valuesBuilder).append(",").append(labelsBuilder).append(",");
      scriptBuilder.append(colorsBuilder);
      scriptBuilder.append(");");
      Logger2.log("AssetsAndLiabilitiesFragment", "getDataStringToJavaScript, liabilities java script string = %s", new Object[] { scriptBuilder });
      return scriptBuilder.toString();
    }
    // Chart types other than 0 and 1 return null and change no view.
    return null;
  }
  
  /**
   * Uses the same two modes as formatAssets. With true it writes the liability labels. With false
   * it sums card items and loan items into two totals, replaces liabilitiesData and writes both
   * amounts.
   */
  public final void formatLiabilities(boolean formatLabels)
  {
    Logger2.log("AssetsAndLiabilitiesFragment", "formatLiabilities starting with formatLabels=%s", new Object[] { Boolean.valueOf(formatLabels) });
    ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
    RelativeLayout cardsRow = (RelativeLayout)rootView.findViewById(R.id.cardsLiabilities);
    RelativeLayout creditCardsRow = (RelativeLayout)rootView.findViewById(R.id.creditCardsLiabilities);
    RelativeLayout loansRow = (RelativeLayout)rootView.findViewById(R.id.loansLiabilities);
    RelativeLayout mortgagePersonalRow = (RelativeLayout)rootView.findViewById(R.id.mortgagePersonalLiabilities);
    // Only the cards and loans headers are upper case and tinted with the main color; the detail
    // labels keep their default style.
    if (formatLabels)
    {
      int mainColor = applicationManager.getMainColor();
      ViewUtils.setUpperCaseTextAndColor(cardsRow.findViewById(R.id.leftText), getString(R.string.liabilitiesCardsText), mainColor);
      ((TextView)creditCardsRow.findViewById(R.id.leftText)).setText(getString(R.string.liabilitiesCreditCardText));
      ViewUtils.setUpperCaseTextAndColor(loansRow.findViewById(R.id.leftText), getString(R.string.liabilitiesLoansText), mainColor);
      ((TextView)mortgagePersonalRow.findViewById(R.id.leftText)).setText(getString(R.string.liabilitiesLoanTypeText));
      return;
    }
    Context context = getSlidingActivity();
    AssetsAndLiabilitiesOutput record = assetsAndLiabilitiesData;
    ArrayList<AmountHolder> amounts = new ArrayList<AmountHolder>();
    if (record == null)
    {
      Logger2.log("AssetsAndLiabilitiesUtils", "processLiabilities assetsAndLiabilitiesData=null, doing nothing.");
    }
    else
    {
      double cardTotal = 0.0D;
      double loanTotal = 0.0D;
      // A missing liabilities array leaves both totals at zero, and they are still added as
      // entries.
      if (record.getLiabilities() != null)
      {
        for (AssetsAndLiabilitiesItem item : record.getLiabilities())
        {
          // Account types match without regard to case. LoanAccount and BondedAccount share the
          // loan total, and any other type is ignored.
          if ("CardAccount".equalsIgnoreCase(item.getAccountType())) {
            cardTotal = CommonUtils.addDoubleValue(item, cardTotal);
          } else if (("LoanAccount".equalsIgnoreCase(item.getAccountType())) || ("BondedAccount".equalsIgnoreCase(item.getAccountType()))) {
            loanTotal = CommonUtils.addDoubleValue(item, loanTotal);
          }
        }
      }
      // The card total is added before the loan total, which fixes positions 0 and 1 for the rows
      // below and for buildChartScript.
      String[] listedLabels = context.getResources().getStringArray(R.array.liabilitiesLabels);
      AccountUtils.addAmountIfListed(context.getString(R.string.liabilitiesCreditCardText), cardTotal, amounts, listedLabels);
      AccountUtils.addAmountIfListed(context.getString(R.string.liabilitiesLoanTypeText), loanTotal, amounts, listedLabels);
    }
    liabilitiesData = amounts;
    // Both positions are read, so this relies on both addAmountIfListed calls having added an
    // entry.
    if (!ResponseUtils.isListEmpty(liabilitiesData))
    {
      ViewUtils.setTextView(creditCardsRow.findViewById(R.id.rightText), StringUtils.formatAmountTwoDecimals(liabilitiesData.get(0).value));
      ((TextView)mortgagePersonalRow.findViewById(R.id.rightText)).setText(StringUtils.formatAmountTwoDecimals(liabilitiesData.get(1).value));
    }
  }
  
  /**
   * With true it writes the header labels: the list headers in the secondary color, the 2D and 3D
   * chart headers in the main color, and the total label unstyled. With false it shows the totals
   * taken directly from the response, not the sums built by the other format methods.
   */
  public final void formatTotals(boolean formatLabels)
  {
    Logger2.log("AssetsAndLiabilitiesFragment", "formatTotals starting with formatLabels=%s", new Object[] { Boolean.valueOf(formatLabels) });
    ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
    RelativeLayout assetsRow = (RelativeLayout)rootView.findViewById(R.id.assetsMain);
    RelativeLayout assetsChart2dRow = (RelativeLayout)rootView.findViewById(R.id.assetsMainChart2d);
    RelativeLayout assetsChart3dRow = (RelativeLayout)rootView.findViewById(R.id.assetsMainChart3d);
    RelativeLayout liabilitiesRow = (RelativeLayout)rootView.findViewById(R.id.liabilitiesMain);
    RelativeLayout liabilitiesChart2dRow = (RelativeLayout)rootView.findViewById(R.id.liabilitiesMainChart2d);
    RelativeLayout liabilitiesChart3dRow = (RelativeLayout)rootView.findViewById(R.id.liabilitiesMainChart3d);
    RelativeLayout totalRow = (RelativeLayout)rootView.findViewById(R.id.total);
    int secondaryColor = applicationManager.getSecondaryColor();
    if (formatLabels)
    {
      int mainColor = applicationManager.getMainColor();
      ViewUtils.setUpperCaseTextAndColor(assetsRow.findViewById(R.id.leftText), getString(R.string.alAssetsEntryText), secondaryColor);
      ViewUtils.setUpperCaseTextAndColor(assetsChart2dRow.findViewById(R.id.leftText), getString(R.string.alAssetsEntryText), mainColor);
      ViewUtils.setUpperCaseTextAndColor(assetsChart3dRow.findViewById(R.id.leftText), getString(R.string.alAssetsEntryText), mainColor);
      ViewUtils.setUpperCaseTextAndColor(liabilitiesRow.findViewById(R.id.leftText), getString(R.string.alLiabilitiesEntryText), secondaryColor);
      ViewUtils.setUpperCaseTextAndColor(liabilitiesChart2dRow.findViewById(R.id.leftText), getString(R.string.alLiabilitiesEntryText), mainColor);
      ViewUtils.setUpperCaseTextAndColor(liabilitiesChart3dRow.findViewById(R.id.leftText), getString(R.string.alLiabilitiesEntryText), mainColor);
      ((TextView)totalRow.findViewById(R.id.leftText)).setText(getString(R.string.alTotalEntryText));
      return;
    }
    // With no response the total rows keep their previous text.
    if (assetsAndLiabilitiesData != null)
    {
      ViewUtils.setTextAndColor(assetsRow.findViewById(R.id.rightText), StringUtils.formatAmountTwoDecimals(assetsAndLiabilitiesData.getTotalAssetsValue()), secondaryColor);
      ViewUtils.setTextAndColor(liabilitiesRow.findViewById(R.id.rightText), StringUtils.formatAmountTwoDecimals(assetsAndLiabilitiesData.getTotalLiabilitiesValue()), secondaryColor);
      ((TextView)totalRow.findViewById(R.id.rightText)).setText(StringUtils.formatAmountTwoDecimals(assetsAndLiabilitiesData.getAssetsAndLiabilitiesDifference()));
    }
  }
  
  /**
   * Returns true as soon as one entry is above zero. Type 0 checks assetsData and any other value
   * checks liabilitiesData; the chosen list must be non-null. Example: asset totals 0, 0, 0, 0, 0,
   * 12.5 give true because the GDI entry counts here.
   */
  public final boolean isChartDataAvailable(int chartType)
  {
    boolean available = false;
    if (chartType == 0)
    {
      for (int i = 0; i < assetsData.size(); i++)
      {
        if (assetsData.get(i).value > 0.0D)
        {
          available = true;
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
          available = true;
          break;
        }
      }
    }
    Logger2.log("AssetsAndLiabilitiesFragment", "isChartDataAvailable chart type=%s isDataAvailable=%s", new Object[] { Integer.valueOf(chartType), Boolean.valueOf(available) });
    return available;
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
  
  /**
   * Reports that no state is available from the Bundle; the save and restore hooks below are also
   * empty.
   */
  @Override
  public boolean hasSavedData(Bundle savedInstanceState)
  {
    return false;
  }
  
  /**
   * Fills assetsAndLiabilitiesData and returns an error message, or null when there is nothing to
   * report. It also posts the banner lookup when the feature flag resource is enabled.
   */
  @Override
  public String loadData()
  {
    ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
    String errorMessage;
    // The server is asked only when online and the "AssetsAndLiabilitiesCache" marker is missing;
    // otherwise the cached copy is used.
    if ((applicationManager.getTargetInfrastructure().online) && (!applicationManager.getCacheManager().cachedKeys.contains("AssetsAndLiabilitiesCache")))
    {
      try
      {
        // Requests the data in the default currency resource, passing false as the third argument.
        assetsAndLiabilitiesData = applicationManager.getTargetInfrastructure().getAssetsAndLiabilities(getSlidingActivity(), getString(R.string.defaultCurrency), Boolean.valueOf(false));
        // On an unsuccessful reply the field keeps that reply instead of cache data, and the
        // message comes from the response, with the cache-data text as the fallback.
        if (!ResponseUtils.hasFlagEnabled(assetsAndLiabilitiesData))
        {
          Logger2.log("AssetsAndLiabilitiesFragment", "getAccountsData server did not return assets and liabilities with success.");
          errorMessage = ResponseUtils.getErrorMessage(assetsAndLiabilitiesData, getString(R.string.accountsCacheDataText));
        }
        else
        {
          Logger2.log("AssetsAndLiabilitiesFragment", "getAccountsData server returned assets and liabilities with success");
          // The success case stores the data with a local timestamp such as 2024/01/31 14:05:09.
          // The marker key is added only if that save succeeds, so a failed save means the server
          // is asked again next time.
          String timestamp = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss");
          if (applicationManager.getCacheManager().getTransferDraftsTable().setAssetsAndLiabilities(assetsAndLiabilitiesData, timestamp)) {
            applicationManager.getCacheManager().cachedKeys.add("AssetsAndLiabilitiesCache");
          }
          errorMessage = null;
        }
      }
      catch (Exception e)
      {
        Logger2.log("AssetsAndLiabilitiesFragment", "getAccountsData Could not get assets and liabilities from the server");
        // Any exception falls back to the cached data, which can be null if nothing was saved
        // before.
        assetsAndLiabilitiesData = applicationManager.getCacheManager().getTransferDraftsTable().getAssetsAndLiabilities();
        // An HTTP status error gives the connection-error text; any other failure gives the
        // cache-data text.
        errorMessage = (e instanceof HttpResponseException) ? getString(R.string.accountsConnectionErrorText) : getString(R.string.accountsCacheDataText);
      }
    }
    else
    {
      // The cache path returns no message even when the cache holds no data.
      Logger2.d("AssetsAndLiabilitiesFragment", "getAccountsData using data from cache");
      assetsAndLiabilitiesData = applicationManager.getCacheManager().getTransferDraftsTable().getAssetsAndLiabilities();
      errorMessage = null;
    }
    // The banner is requested whatever the outcome of the data load above.
    if (getResources().getBoolean(R.bool.featureGetBannersByArea))
    {
      // addBannerByArea changes the banner ImageView and its click listener, so it is posted to
      // run on the UI thread.
      getSlidingActivity().runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          AssetsAndLiabilitiesFragment.addBannerByArea(AssetsAndLiabilitiesFragment.this);
        }
      });
    }
    return errorMessage;
  }
  
  @Override
  public void restoreInstanceState(Bundle savedInstanceState) {}
  
  @Override
  public void saveState(Bundle outState) {}
  
  /**
   * Stores the inflated layout and the views the other methods need, prepares both chart WebViews,
   * and wires the list/chart switch and the expanding section headers. It then writes all labels
   * and returns true.
   */
  @Override
  public boolean shouldGetData(View view)
  {
    Logger2.d("AssetsAndLiabilitiesFragment", "createUI starting");
    final ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
    rootView = view;
    // The fields hold the 3D-layout versions of the no-data texts, because the charts appear
    // inside the 3D chart scroll view.
    noAssetsData = ((TextView)view.findViewById(R.id.noAssetsData3d));
    noLiabilitiesData = ((TextView)view.findViewById(R.id.noLiabilitiesData3d));
    final TextView currencyView = (TextView)view.findViewById(R.id.currencyView);
    ViewUtils.setTextView(currencyView, getString(R.string.defaultCurrency));
    assetsChart = ((WebView)view.findViewById(R.id.assetsChart));
    assetsChart.setBackgroundColor(getResources().getColor(R.color.pieChartBgColor));
    // JavaScript must be on for the desenhaGra script built by buildChartScript to run inside the
    // chart page.
    assetsChart.getSettings().setJavaScriptEnabled(true);
    liabilitiesChart = ((WebView)rootView.findViewById(R.id.liabilitiesChart));
    liabilitiesChart.setBackgroundColor(getResources().getColor(R.color.pieChartBgColor));
    liabilitiesChart.getSettings().setJavaScriptEnabled(true);
    final ScrollView listScrollView = (ScrollView)view.findViewById(R.id.scrollViewList);
    final ScrollView chart3dScrollView = (ScrollView)view.findViewById(R.id.scrollViewChart3d);
    final ImageView chartImage = (ImageView)view.findViewById(R.id.chartImage);
    final ImageView listImage = (ImageView)view.findViewById(R.id.listImage);
    chartImage.setImageResource(R.drawable.assets_liabilities_charts);
    listImage.setImageResource(R.drawable.assets_liabilities_details);
    // The screen starts in list mode, so the list icon is tinted with the secondary color; a zero
    // color on the chart icon leaves it untinted.
    listImage.setColorFilter(applicationManager.getSecondaryColor());
    chartImage.setColorFilter(0);
    chartImage.setOnClickListener(new ActivityClickListener(getSlidingActivity())
    {
      @Override
      public void onClick(View v)
      {
        super.onClick(v);
        // INVISIBLE keeps the currency label's space. The
        // tapped icon is tinted with the secondary color and the other icon's filter is cleared.
        currencyView.setVisibility(View.INVISIBLE);
        listScrollView.setVisibility(View.GONE);
        Logger2.log("AssetsAndLiabilitiesFragment", "createUI showing assets and liabilities 3D graph");
        chart3dScrollView.setVisibility(View.VISIBLE);
        listImage.setColorFilter(0);
        chartImage.setColorFilter(applicationManager.getSecondaryColor());
      }
    });
    listImage.setOnClickListener(new ActivityClickListener(getSlidingActivity())
    {
      @Override
      public void onClick(View v)
      {
        super.onClick(v);
        // Reverses the chart listener: the currency label and list come back, the chart view is
        // hidden and the tint moves back to the list icon.
        currencyView.setVisibility(View.VISIBLE);
        listScrollView.setVisibility(View.VISIBLE);
        chart3dScrollView.setVisibility(View.GONE);
        listImage.setColorFilter(applicationManager.getSecondaryColor());
        chartImage.setColorFilter(0);
      }
    });
    final LinearLayout assetsDetails = (LinearLayout)view.findViewById(R.id.assetsDetails);
    final LinearLayout liabilitiesDetails = (LinearLayout)view.findViewById(R.id.liabilitiesDetails);
    ((RelativeLayout)view.findViewById(R.id.assetsMain)).setOnClickListener(new ActivityClickListener(getSlidingActivity())
    {
      @Override
      public void onClick(View v)
      {
        super.onClick(v);
        // The animation is chosen from the details' visibility at the moment of the tap, and each
        // listener receives the same details layout that is being animated.
        if (assetsDetails.getVisibility() == View.VISIBLE)
        {
          ViewAnimations.expandHeight(assetsDetails, new ExpandAnimationListener(assetsDetails));
          return;
        }
        ViewAnimations.collapseHeight(assetsDetails, new CollapseAnimationListener(assetsDetails));
      }
    });
    ((RelativeLayout)view.findViewById(R.id.liabilitiesMain)).setOnClickListener(new ActivityClickListener(getSlidingActivity())
    {
      @Override
      public void onClick(View v)
      {
        super.onClick(v);
        // Handles the liabilities details the same way as the assets header does.
        if (liabilitiesDetails.getVisibility() == View.VISIBLE)
        {
          ViewAnimations.expandHeight(liabilitiesDetails, new ExpandAnimationListener(liabilitiesDetails));
          return;
        }
        ViewAnimations.collapseHeight(liabilitiesDetails, new CollapseAnimationListener(liabilitiesDetails));
      }
    });
    // Labels are written once here; amounts are filled later by updateUI after loadData has run.
    formatTotals(true);
    formatAssets(true);
    formatLiabilities(true);
    Logger2.log("AssetsAndLiabilitiesFragment", "createUI done");
    return true;
  }
  
  /**
   * Fills totals, asset rows and liability rows from the loaded response, then attaches the chart
   * clients and loads the chart page into the assets WebView.
   */
  @Override
  public void updateUI(String message)
  {
    Logger2.d("AssetsAndLiabilitiesFragment", "updateUI starting");
    // These calls set assetsData and liabilitiesData, which buildChartScript and
    // isChartDataAvailable read, so they must run before the chart page is loaded.
    formatTotals(false);
    formatAssets(false);
    formatLiabilities(false);
    Logger2.log("AssetsAndLiabilitiesFragment", "drawCharts3D, showing assets and liabilities 3D charts.");
    String chartsPath = getString(R.string.assetsAndLiabilitiesChartsPath);
    assetsChart.setWebChromeClient(new AssetsAndLiabilitiesChromeClient(this));
    // The assets client receives the chart page path as well as the fragment; the liabilities
    // WebView gets its clients here but no loadUrl call in this method.
    assetsChart.setWebViewClient(new UrlReloadWebViewClient(this, chartsPath));
    liabilitiesChart.setWebChromeClient(new LiabilitiesChartChromeClient(this));
    liabilitiesChart.setWebViewClient(new AutoLoadWebViewClient(this));
    assetsChart.loadUrl(chartsPath);
    // The base update runs last, after every row and chart client has been set up.
    super.updateUI(message);
  }
}
