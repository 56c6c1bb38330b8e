package obfuscated;

import java.util.Comparator;

// Orders the selected account first, then negotiable current and primary accounts, then by number.
public class AccountsComparator implements Comparator {
   /**
    * May be null, in which case no account is moved ahead for being selected.
    */
   public final String accountNumber;

   public AccountsComparator(String selectedAccountNumber) {
      this.accountNumber = selectedAccountNumber;
   }

   @Override
   public int compare(Object o1, Object o2) {
      Account a1 = (Account) o1;
      Account a2 = (Account) o2;
      if (this.accountNumber != null) {
         if (a1.getAccountNumber() != null && this.accountNumber.equals(a1.getAccountNumber())) {
            return -1;
         }

         if (a2.getAccountNumber() != null && this.accountNumber.equals(a2.getAccountNumber())) {
            return 1;
         }
      }

      // An account is placed first if it is a negotiable current account and the other is not, or,
      // when the types do not place the other account first, if it is primary and the other is not.
      // A null type or null primary flag satisfies neither
      // test.
      if (a1.getType() != null && "CurrentAccountNegotiable".equals(a1.getType()) && a2.getType() != null && !"CurrentAccountNegotiable".equals(a2.getType()) || (a2.getType() == null || !"CurrentAccountNegotiable".equals(a2.getType()) || a1.getType() == null || "CurrentAccountNegotiable".equals(a1.getType())) && a1.isPrimary() != null && a1.isPrimary() && a2.isPrimary() != null && !a2.isPrimary()) {
         return -1;
      } else if ((a2.getType() == null || !"CurrentAccountNegotiable".equals(a2.getType()) || a1.getType() == null || "CurrentAccountNegotiable".equals(a1.getType())) && (a2.isPrimary() == null || !a2.isPrimary() || a1.isPrimary() == null || a1.isPrimary())) {
         if (a1.getAccountNumber() != null && a2.getAccountNumber() != null) {
            try {
               // The tie-break compares SHA-1 hex digests of the numbers. The remaining accounts
               // therefore follow digest order, not numeric order.
               return StringUtils.sha1Hex(a1.getAccountNumber()).compareToIgnoreCase(StringUtils.sha1Hex(a2.getAccountNumber()));
            } catch (Exception e) {
               Logger2.logError("AccountsComparator", "compare error a1=" + a1 + " a2=" + a2, e);
               // A hashing failure makes the pair compare as equal.
               return 0;
            }
         } else {
            return 0;
         }
      } else {
         return 1;
      }
   }
}
