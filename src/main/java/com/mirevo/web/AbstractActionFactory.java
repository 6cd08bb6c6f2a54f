/*
 * Turns an action name into an Action by loading a class of that simple name from the same package
 * as the class passed to init. If no such class exists, it falls back to that package's
 * AbstractAction class. The class is instantiated through its no-argument constructor and then
 * initialised with the ActionEnv. Subclasses must call init before createAction, or the prefix is
 * still null.
 */
package com.mirevo.web;

public abstract class AbstractActionFactory implements ActionFactory {
      protected String packagePrefix;

      protected void init(Class clazz) {
            String className = clazz.getName();
            // For "com.mirevo.web.MyFactory" the prefix becomes "com.mirevo.web.". For a class in
            // the default package, lastIndexOf gives -1 and the prefix is "".
            int dotIndex = className.lastIndexOf(".");
            this.packagePrefix = className.substring(0, dotIndex + 1);
      }

      public Action createAction(ActionEnv env) throws WRException {
            String className = this.packagePrefix + env.getActionName();
            Class actionClass = null;
            try {
                  actionClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                  // fall back to the package's generic action
                  try {
                        actionClass = Class.forName(this.packagePrefix + "AbstractAction");
                  } catch (ClassNotFoundException e1) {
                        // The cause wrapped here is the failed lookup of the named class, not the
                        // failed fallback lookup.
                        throw new WRException(1, e);
                  }
            }
            Action action = null;
            try {
                  // Any failure here, whether in the constructor, the cast to Action or init, is
                  // wrapped with the same code 1.
                  action = (Action) actionClass.newInstance();
                  action.init(env);
                  return action;
            } catch (Exception e) {
                  throw new WRException(1, e);
            }
      }
}
