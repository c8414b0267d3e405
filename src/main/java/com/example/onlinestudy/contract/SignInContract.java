/*
 * Sign-in screen: the presenter loads the user, loads that user's projects by numeric member id,
 * and submits sign-in. The view shows the user, projects, content or empty state, and closes once
 * signed in.
 */
package com.example.onlinestudy.contract;

import com.example.onlinestudy.base.BaseView;
import com.example.onlinestudy.model.SignInBeforeProject;
import com.example.onlinestudy.model.SignInBeforeUser;

import java.util.List;

public interface SignInContract {
    interface View extends BaseView{
        void showUser(SignInBeforeUser user);
        void showProjects(List<SignInBeforeProject> projectList);
        void showEmpty();
        void closeSignedIn();
        void showContent();
    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View> {
        void loadUser();
        void loadProjects(int memberID);
        void submitSignIn();
    }
}
