// Stand-in for the reward-ad SDK's navigation command type.
package com.zenvitec.buzzad.benefit.presentation.navigation;

public interface NavigateCommand {
    void execute();
}
