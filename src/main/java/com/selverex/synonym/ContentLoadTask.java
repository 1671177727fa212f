/*
 * Fetches the remote configuration in the background and, on completion, either forces an upgrade
 * or applies the config, then decides whether ads should be loaded.
 */
package com.selverex.synonym;

class ContentLoadTask extends ContextTask {

    final MainActivity activity;
    private final String url;
    String response;

    ContentLoadTask(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected Integer runInBackground(String... params) {
        // The response is kept in a field because onResult runs later and reads it from there
        // rather than from the result value.
        response = activity.httpGet(url);
        return null;
    }

    @Override
    protected void onResult(Integer result) {
        // A 410 status triggers showForceUpgrade. Other errors are ignored, and only a good
        // response changes the config.
        if(response.startsWith("ERROR statusCode: 410")) {
            activity.showForceUpgrade();
        } else if(!response.startsWith("ERROR")) {
            activity.applyRemoteConfig(response);
        }

        // Ads load in debug mode, when the top banner is enabled, or for installer type 1 with
        // auto promo during days 0 to 6 of use; this runs even when the fetch failed.
        if(activity.showTopBanner || (activity.installerType == 1 && activity.showAutoPromo && activity.daysOfUse < 7)
            || activity.debugMode) {
            activity.loadAds();
        }
    }
}
