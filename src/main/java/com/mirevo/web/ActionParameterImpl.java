package com.mirevo.web;

import java.util.Properties;

public final class ActionParameterImpl implements ActionParameter {
      private static final long serialVersionUID = 7971808450102804079L;

      private String action;

      private Properties props;

      /**
       * The name must hold at least one non-whitespace character, but it is stored untrimmed.
       */
      public ActionParameterImpl(String action) {
            if ((action == null) || (action.trim().length() == 0)) {
                  throw new IllegalArgumentException();
            }

            this.action = action;
            this.props = new Properties();
      }

      public String getActionName() {
            return this.action;
      }

      public Properties getAllParameters() {
            return this.props;
      }

      /**
       * The given Properties is adopted, not copied.
       */
      public void setAllParameters(Properties params) {
            if (params == null) {
                  throw new IllegalArgumentException("params can not be null");
            }

            // A map obtained earlier from getAllParameters is the live one, so clearing it here
            // empties it for its holders too, unless that same map is passed back.
            if (this.props != params) {
                  this.props.clear();
            }
            this.props = params;
      }

      public Object getParameter(String name) {
            return this.props.get(name);
      }

      public void setParameter(String name, Object value) {
            this.props.put(name, value);
      }
}
