package io.privonor.protection;

import java.util.ArrayList;
import java.util.List;

/** Filled by DeviceUtils.createToken: the names of the device signals the token was made from. */
final class RegisterTokenExtra {
    final List<String> udsNames = new ArrayList<>();
}
