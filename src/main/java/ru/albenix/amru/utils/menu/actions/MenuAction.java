/*
 * Single-method command interface implemented by AlertAction and EditSubscriptionAction.
 */
package ru.albenix.amru.utils.menu.actions;

public interface MenuAction {
    void execute();
}
