#!/bin/sh
# Stand-in for the larger product's compatibility check: the compatibility mode is ON when the
# environment variable CRN_COMPAT_MODE is "on", and OFF otherwise.
if [ "$CRN_COMPAT_MODE" = on ]; then
  echo "CRN Compatibility mode is ON"
else
  echo "CRN Compatibility mode is OFF"
fi
